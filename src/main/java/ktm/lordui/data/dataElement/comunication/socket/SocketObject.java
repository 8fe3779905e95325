/*
 * Wraps a Socket and creates its text reader and writer lazily, once each, so every caller shares
 * one BufferedReader and one writer. A fresh BufferedReader on each call would lose characters an
 * earlier one had already buffered. close shuts the socket itself.
 */
package ktm.lordui.data.dataElement.comunication.socket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class SocketObject {

	private Socket socket;
	private BufferedReader reader;
	private OutputStreamWriter writer;
	
	public SocketObject(Socket socket) {
		this.socket=socket;
	}

	public BufferedReader getInFromServer() throws IOException {
		if (reader==null) {
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		}
		return reader;
	}

	public void close() throws IOException {
		socket.close();
	}

	public OutputStreamWriter getOutToSocket() throws IOException {
		if (writer==null) {
			writer = new OutputStreamWriter(socket.getOutputStream());
		}
		return writer;
	}

}
