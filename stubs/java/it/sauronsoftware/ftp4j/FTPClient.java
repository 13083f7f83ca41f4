// Stand-in for ftp4j's FTPClient: hands on to commons-net's FTPClient (passive mode, as ftp4j's default).
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FTPClient {
	public static final int TYPE_AUTO = 0;
	public static final int TYPE_TEXTUAL = 1;
	public static final int TYPE_BINARY = 2;

	private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
	private int type = TYPE_AUTO;
	private boolean compressionEnabled;
	private volatile boolean abortRequested;
	private volatile boolean abortSendsCommand;

	public FTPClient() {
		ftp.setConnectTimeout(15000);
		ftp.setDefaultTimeout(30000);
		ftp.setDataTimeout(30000);
	}

	public String[] connect(String host, int port) throws IOException {
		if (ftp.isConnected())
			throw new IllegalStateException("Client already connected to " + ftp.getRemoteAddress());
		ftp.connect(host, port);
		// A welcome reply outside 2xx disconnects and throws a plain IOException, as do failed
		// replies in the other methods; ftp4j reports such replies as FTPException, which is not
		// an IOException.
		if (ftp.getReplyCode() / 100 != 2) {
			String reply = reply();
			ftp.disconnect();
			throw new IOException(reply);
		}
		ftp.enterLocalPassiveMode();
		return ftp.getReplyStrings();
	}

	public boolean isConnected() {
		return ftp.isConnected();
	}

	public void login(String username, String password) throws IOException {
		if (!ftp.login(username, password))
			throw new IOException(reply());
	}

	// ftp4j sends TYPE before each transfer; so does upload() here.
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	// ftp4j compresses (MODE Z) only where the server offers it; commons-net has no MODE Z, so transfers go plain.
	public void setCompressionEnabled(boolean enabled) {
		this.compressionEnabled = enabled;
	}

	public boolean isCompressionEnabled() {
		return compressionEnabled;
	}

	public void changeDirectory(String path) throws IOException {
		if (!ftp.changeWorkingDirectory(path))
			throw new IOException(reply());
	}

	public void createDirectory(String path) throws IOException {
		if (!ftp.makeDirectory(path))
			throw new IOException(reply());
	}

	public void deleteFile(String path) throws IOException {
		if (!ftp.deleteFile(path))
			throw new IOException(reply());
	}

	public void upload(File file) throws IOException {
		upload(file, null);
	}

	// Stores the file under its own name in the current directory, telling the listener as ftp4j does.
	public void upload(File file, FTPDataTransferListener listener) throws IOException {
		if (!ftp.isConnected())
			throw new IllegalStateException("Client not connected");
		abortRequested = false;
		// TYPE_AUTO is sent as binary here, whatever the file is; ftp4j's auto type instead picks
		// textual or binary from the file's extension.
		ftp.setFileType(type == TYPE_TEXTUAL ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
		InputStream in = new FileInputStream(file);
		try {
			OutputStream out = ftp.storeFileStream(file.getName());
			if (out == null)
				throw new IOException(reply());
			if (listener != null)
				listener.started();
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (abortRequested) {
						out.close();
						if (abortSendsCommand)
							ftp.abort();
						if (listener != null)
							listener.aborted();
						throw new IOException("Data transfer aborted");
					}
					out.write(buffer, 0, n);
					if (listener != null)
						listener.transferred(n);
				}
			} finally {
				out.close();
			}
			if (!ftp.completePendingCommand())
				throw new IOException(reply());
			if (listener != null)
				listener.completed();
		} catch (IOException e) {
			if (listener != null && !abortRequested)
				listener.failed();
			throw e;
		} finally {
			in.close();
		}
	}

	public void abortCurrentDataTransfer(boolean sendAbortCommand) {
		abortSendsCommand = sendAbortCommand;
		abortRequested = true;
	}

	public void disconnect(boolean sendQuitCommand) throws IOException {
		if (!ftp.isConnected())
			throw new IllegalStateException("Client not connected");
		try {
			if (sendQuitCommand)
				ftp.logout();
		} finally {
			ftp.disconnect();
		}
	}

	private String reply() {
		String reply = ftp.getReplyString();
		return reply == null ? "No reply from the FTP server" : reply.trim();
	}
}
