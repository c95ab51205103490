// URL handler for the archive: scheme of the maker's library (not available), reading the entries
// of the folder archives of wow.mobile.db.files.FileArchive: archive:///<archive folder>/<entry>,
// the whole path after "archive://" being the file path. Registered by
// -Djava.protocol.handler.pkgs=wow.mobile.db.files.
package wow.mobile.db.files.archive;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import wow.mobile.db.files.FileArchive;
import wow.mobile.db.rawdata.RawDataException;

public class Handler extends URLStreamHandler {

	@Override
	protected URLConnection openConnection(URL u) {
		return new URLConnection(u) {

			private InputStream in;

			@Override
			public void connect() throws FileNotFoundException {
				if (connected)
					return;
				String path = getURL().getPath();
				// "archive:///C:/dir/x.png" names the Windows path "C:/dir/x.png"
				if (path.matches("/[A-Za-z]:.*"))
					path = path.substring(1);
				int slash = path.lastIndexOf('/');
				FileArchive arc = new FileArchive();
				try {
					arc.archiveOpenIn(path.substring(0, slash + 1));
					in = arc.recallFileAsStream(path.substring(slash + 1));
					arc.close();
				} catch (RawDataException e) {
					FileNotFoundException fnf = new FileNotFoundException(getURL().toString());
					fnf.initCause(e);
					throw fnf;
				}
				connected = true;
			}

			@Override
			public InputStream getInputStream() throws FileNotFoundException {
				connect();
				return in;
			}
		};
	}
}
