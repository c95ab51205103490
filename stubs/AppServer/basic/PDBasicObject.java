// Stand-in for the thin-client host: base of the server objects (conversions, XML escaping,
// logging, object serialization as Base64 text, labels read from <root_dir>/labels.properties).
package AppServer.basic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Base64;
import java.util.Properties;

import AppServer.interface_logic.InternalObjectSerializationInterface;

public class PDBasicObject {

    private static final String[][] XML_ENTITIES = {
        {"&", "&amp;"}, {"<", "&lt;"}, {">", "&gt;"}, {"\"", "&quot;"}, {"'", "&apos;"}};

    private static Properties labels;

    private static String labelsFile;

    /** A #KEY# label from the labels file; an unknown key gives the key without '#'. */
    public static synchronized String readLabel(String key) {
        String file = System.getProperty("root_dir") + "/labels.properties";
        if (!file.equals(labelsFile)) {
            labels = new Properties();
            labelsFile = file;
            try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                labels.load(reader);
            } catch (Exception ex) {
                System.err.println("Application: no labels in " + file);
            }
        }
        String name = key.replaceAll("^#|#$", "");
        return labels.getProperty(name, name);
    }

    public static int getInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception ex) {
            return 0;
        }
    }

    public static double getDouble(String s) {
        return getDouble(s, 0.0);
    }

    public static double getDouble(String s, double defaultValue) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public static String convertToXMLString(String s) {
        if (s == null)
            return "";
        for (String[] entity : XML_ENTITIES)
            s = s.replace(entity[0], entity[1]);
        return s;
    }

    public static String convertXMLtoString(String s) {
        if (s == null)
            return "";
        for (int i = XML_ENTITIES.length - 1; i >= 0; i--)
            s = s.replace(XML_ENTITIES[i][1], XML_ENTITIES[i][0]);
        return s;
    }

    public static void log(int sessionID, String className, String function, int level, String message) {
        System.err.println("[" + sessionID + "] " + className + "." + function + " (" + level + "): " + message);
    }

    public static String serializeObject(InternalObjectSerializationInterface serializer, Object o) {
        try {
            ByteArrayOutputStream target = new ByteArrayOutputStream();
            serializer.serializeToStream(o, target);
            return Base64.getEncoder().encodeToString(target.toByteArray());
        } catch (Exception ex) {
            log(0, "PDBasicObject", "serializeObject", 2, ex.toString());
            return "";
        }
    }

    public static Object deSerializeObject(InternalObjectSerializationInterface serializer, String text) {
        try {
            return serializer.deSerializeFromStream(new ByteArrayInputStream(Base64.getDecoder().decode(text)));
        } catch (Exception ex) {
            log(0, "PDBasicObject", "deSerializeObject", 2, ex.toString());
            return null;
        }
    }
}
