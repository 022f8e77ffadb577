package JalbeRo;

import JalbeRo.BTMessages.StartMessage;
import JalbeRo.BTMessages.StartMessageResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * Runs on its own thread for the Accept side and keeps accepting clients until one passes every
 * check.
 */
public class JalbeRoServer implements Runnable {
	public JalbeRoServer() {
	}
	
	public void start() {
		m_serverThread = new Thread(this);
		m_serverThread.start();
	}
	
	public void run() {
		
		JalbeRoApp theApp = JalbeRoApp.getInstance();
		
		// A btspp URL with localhost registers an RFCOMM service under SERVICE_UUID instead of
		// connecting to a device.
		final String connectionString = 
			new StringBuffer().append("btspp://localhost:").
			append(JalbeRoApp.SERVICE_UUID).
			append(";name=JalbeRo;authorize=false").toString();

		boolean isConnected = false;
		// Opened once and accepted on again after each refusal: every open registers one more
		// service record, and discovery could hand a client a record that nobody accepts on.
		StreamConnectionNotifier connectionNotifier = null;
		
		while (!isConnected) {
		
			try {
				if (connectionNotifier == null) {
					connectionNotifier = (StreamConnectionNotifier)Connector.open(connectionString);
				}
	        	StreamConnection conn = connectionNotifier.acceptAndOpen();
				DataInputStream inStrm = conn.openDataInputStream();
				DataOutputStream outStrm = conn.openDataOutputStream();
				
				StartMessage startMsg = new StartMessage();
				startMsg.readMessage(inStrm);
				int passCode = startMsg.getPassCode();
				int appVer = startMsg.getAppVersion();
				
				int appPassCode = theApp.getPassCode();
				StartMessageResponse responseMsg = new StartMessageResponse();
				
				// The checks run in this order.
				if (theApp.isGameActive()) {
					responseMsg.setResponseCode(StartMessageResponse.RESP_BUSY);
				} else if (passCode != appPassCode) {
					responseMsg.setResponseCode(StartMessageResponse.RESP_PASSCODE_MISMATCH);
				} else if (appVer != JalbeRoApp.APP_VERSION) {
					responseMsg.setResponseCode(StartMessageResponse.RESP_VERSION_MISMATCH);
				} else {
					isConnected = true;
					responseMsg.setResponseCode(StartMessageResponse.RESP_OK);
					// This must come before acceptGame, because the game thread's loop exits at
					// once while the game is inactive.
					theApp.notifyGameActive();
					theApp.acceptGame(conn, inStrm, outStrm);					
				}
				// Written for every outcome, so a rejected client learns the reason; its connection
				// is then closed.
				responseMsg.writeMessage(outStrm);
				if (!isConnected) {
					inStrm.close();
					outStrm.close();
					conn.close();
				}

	        } catch (IOException e) {
	            // Any I/O error leads back to the loop for another accept.
	            e.printStackTrace();
	        }
		}
			
	}

	private Thread m_serverThread = null;		
}
