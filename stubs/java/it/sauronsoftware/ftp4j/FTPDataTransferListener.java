// Stand-in for ftp4j's FTPDataTransferListener: told by the FTPClient stand-in how an upload goes.
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
	void started();

	void transferred(int length);

	void completed();

	void aborted();

	void failed();
}
