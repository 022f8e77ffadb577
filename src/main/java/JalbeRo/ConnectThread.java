/*
 * Runs the Bluetooth client side of starting a game on its own thread. The loop searches for the
 * game service, connects, sends a StartMessage carrying the app version and pass code, and reads
 * the reply. If the reply is RESP_OK, the app is notified and the connection and both streams are
 * handed to startGame. Any other reply closes the streams and starts a new search. The loop ends
 * when no service is found or when an exception occurs. If the device or discovery agent cannot be
 * obtained, only an error message is shown. Otherwise, any exit without a connection calls
 * notifyConnectFailure.
 */
package JalbeRo;

import JalbeRo.BTMessages.StartMessage;
import JalbeRo.BTMessages.StartMessageResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class ConnectThread implements Runnable
{
    private Thread m_connectThread = null;
    
    ConnectThread()
    {
    }

    /**
     * Each call creates and starts a new thread, so the blocking Bluetooth work in run happens off
     * the caller's thread.
     */
    public void start()
    {
    	m_connectThread = new Thread(this);
    	m_connectThread.start();
    }
    
    public void run()
    {
		String serviceUrl = null;

		JalbeRoApp theApp = JalbeRoApp.getInstance();
		
		// Get the current device and discovery agent objects
		LocalDevice localBtDevice = null;
		DiscoveryAgent btDiscAgent = null;
		try
		{
			localBtDevice = LocalDevice.getLocalDevice();
			btDiscAgent = localBtDevice.getDiscoveryAgent();
		}
		catch (Exception e)
		{
			theApp.errorMsg(e.toString());
			e.printStackTrace();
		}
		// Both objects are still null if LocalDevice.getLocalDevice threw.
		if (localBtDevice != null && btDiscAgent != null)
		{
			boolean isConnected = false;
			do
			{
				try
				{
					// Select the server
					serviceUrl = btDiscAgent.selectService(JalbeRoApp.SERVICE_UUID, 
														   ServiceRecord.NOAUTHENTICATE_NOENCRYPT, 
														   false);
				}
				catch (Exception e)
				{
					theApp.errorMsg(e.toString());
					e.printStackTrace();
					// A failed service search ends the attempt instead of retrying.
					break;
				}
				// A null URL means no device offered the service, and it also ends the loop.
				if (serviceUrl != null)
				{
					try
					{
						// Open the connection
						Connection btConnection = Connector.open(serviceUrl);
						StreamConnection btStreamConn = (StreamConnection)btConnection;
						DataOutputStream btOutStream = btStreamConn.openDataOutputStream();
						DataInputStream  btInStream  = btStreamConn.openDataInputStream();
						
		                StartMessage startMsg = new StartMessage(JalbeRoApp.APP_VERSION, theApp.getPassCode());
		                startMsg.writeMessage(btOutStream);
		                
		                StartMessageResponse resp = new StartMessageResponse();
		                resp.readMessage(btInStream);
		                if (resp.getResponseCode() == StartMessageResponse.RESP_OK)
						{
		                	isConnected = true;
		    				theApp.notifyGameActive();
							// The connection and its streams are kept open and passed on here.
							// Only the rejection path closes them.
							theApp.startGame(btConnection, btInStream, btOutStream);
						}
						else
						{
			                btOutStream.close();
							btInStream.close();
						}
					}
					catch (IOException e)
					{
						theApp.errorMsg(e.toString());
						e.printStackTrace();
						// An I/O failure during the handshake ends the loop, so it is reported
						// through notifyConnectFailure.
						break;
					}
				}
			}
			while (!isConnected && serviceUrl != null);
			
			if (!isConnected)
			{
				theApp.notifyConnectFailure();
			}
		}
		else
		{
			theApp.errorMsg("Cannot Start Bluetooth Device Discovery");
		}
    }
}
