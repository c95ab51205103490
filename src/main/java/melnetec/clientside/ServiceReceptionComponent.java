package melnetec.clientside;

import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import AppServer.interface_logic.Currency;

import elmetec.pdf_report.AnnahmeKopfdaten;

import melnetec.common.SRFunction;
import melnetec.common.SystemDocumentDescs;
import melnetec.common.UserAdditionals;
import melnetec.common.UserProducts;

import wow.basic.dialog.Button;
import wow.basic.dialog.InputResult;

// PLACEHOLDER - being written (issue 6)
public class ServiceReceptionComponent extends JPanel {
	public static Font defaultFont = new Font("Arial", Font.PLAIN, 12);
	public static Font headerFont = new Font("Arial", Font.BOLD, 14);
	public static String imagesRootPath = "";
	public static String replaceCHECKBOXSIZE = "";
	public static String NOTES = "", UP = "", DOWN = "", CANCEL = "", OK = "", WITHOUT_SELECTION = "";
	public static final String ROW_PRINT = "print";
	public static final String ROW_NO_PRINT = "no_print";
	public static Hashtable<Integer, CSOProduct> productsFromFile = new Hashtable<Integer, CSOProduct>();
	public static NumberFormat numberFormat = new DecimalFormat("0.00");
	private static ServiceReceptionControlCallBackInterface callBack;

	public ServiceReceptionComponent(ServiceReceptionControlCallBackInterface callBack, Properties labels) {
		ServiceReceptionComponent.callBack = callBack;
	}
	public static String getCurrency() { return ""; }
	public static ImageIcon getCachedIcon(int id) { return null; }
	public static ImageIcon loadImageIcon(String name) { return null; }
	public static String parseStyle(String name) { return name; }
	public static InputResult showDialog(String comment, boolean block, boolean closeAfterUserAction, String title, AdditionalProductObject additionalProductObject, Button btn1, Button btn2, Button btn3, Button btn4) {
		return callBack.showDialog(comment, block, closeAfterUserAction, title, additionalProductObject, btn1, btn2, btn3, btn4);
	}
	public static void sendAction(SRFunction objectAction, Object... items) { callBack.sendAction(objectAction, items); }
	public void setXMLFilePaths(String archivePath, String contentFile, String additionalsFile, String productsFile, UserProducts userProducts, UserAdditionals userAdditionals, SystemDocumentDescs descs, Currency currency) {}
	public void setAdditionalPrintInfos(String workshop, String client, String car) {}
	public void setAnnahmeKopfDaten(AnnahmeKopfdaten akd, String reportHeaderTextList, String reportHeaderTextProduct) {}
	public void loadResult() {}
}
