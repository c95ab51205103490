// Working replacement for the maker's report engine (wow.report_engine), which hands its drawing on
// to Apache PDFBox: a path of straight segments in millimetres, drawn by PageAreaBuilder.drawPath.
package wow.report_engine.raw_structs;

import java.util.Vector;

public class PathDefinition
{
	public static final int MOVE_TO = 0;
	public static final int LINE_TO = 1;
	
	/** One entry per step: { MOVE_TO or LINE_TO, x, y }. */
	public Vector<double[]> steps = new Vector<double[]>();
	
	public void moveTo(double x, double y)
	{
		steps.add(new double[] { MOVE_TO, x, y });
	}
	
	public void lineTo(double x, double y)
	{
		steps.add(new double[] { LINE_TO, x, y });
	}
}
