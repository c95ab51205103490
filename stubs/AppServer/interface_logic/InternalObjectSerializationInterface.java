// Stand-in for the thin-client host: an object that writes and reads serialized objects for the host.
package AppServer.interface_logic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface InternalObjectSerializationInterface {

    public Object deSerializeFromStream(InputStream source) throws IOException, ClassNotFoundException;

    public void serializeToStream(Object o, OutputStream target) throws IOException;
}
