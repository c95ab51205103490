// Working replacement for the maker's report engine (wow.report_engine), which hands its drawing on
// to Apache PDFBox: horizontal text alignment relative to the x given to PageAreaBuilder.drawText.
package wow.report_engine.raw_enums;

public enum AlignmentHorizontal
{
	Left,
	Center,
	Right
}
