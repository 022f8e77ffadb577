package JalbeRo;

import JalbeRo.BTMessages.StartMessage;
import JalbeRo.BTMessages.StartMessageResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * Test helper: the other handset's Bluetooth end, run by Handset.peer in a second JVM on the same
 * emulated air. "connect VERSION:PASSCODE ..." sends each start request on a new connection to the
 * game service and reports each response code, after a refusal with what a further read gives,
 * then how many game service records the other handset offers; "accept [CODE]" registers the game
 * service, reports "ready", then reports the version and passcode of the start request it takes
 * and answers CODE, or 0.
 */
public final class Peer {
	static final String REPORT = "peer: ";

	public static void main(String[] args) throws Exception {
		DiscoveryAgent agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
		if (args[0].equals("connect")) {
			for (int i = 1; i < args.length; i++) {
				String url = null;
				while (url == null) {
					url = agent.selectService(
						JalbeRoApp.SERVICE_UUID, ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
				}
				String[] request = args[i].split(":");
				StreamConnection conn = (StreamConnection) Connector.open(url);
				DataOutputStream out = conn.openDataOutputStream();
				DataInputStream in = conn.openDataInputStream();
				new StartMessage(Integer.parseInt(request[0]), Integer.parseInt(request[1])).writeMessage(out);
				StartMessageResponse response = new StartMessageResponse();
				response.readMessage(in);
				String report = REPORT + response.getResponseCode();
				if (response.getResponseCode() != StartMessageResponse.RESP_OK) {
					// -1 once the handset has closed the refused link.
					report += " " + in.read();
					in.close();
					out.close();
					conn.close();
				}
				System.out.println(report);
			}
			int[] records = {0};
			synchronized (records) {
				agent.searchServices(null, new UUID[] {JalbeRoApp.SERVICE_UUID},
					agent.retrieveDevices(DiscoveryAgent.CACHED)[0], new DiscoveryListener() {
						public void servicesDiscovered(int transaction, ServiceRecord[] found) {
							records[0] += found.length;
						}

						public void serviceSearchCompleted(int transaction, int code) {
							synchronized (records) {
								records.notify();
							}
						}

						public void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {
						}

						public void inquiryCompleted(int type) {
						}
					});
				records.wait();
			}
			System.out.println(REPORT + records[0]);
		} else {
			StreamConnectionNotifier notifier = (StreamConnectionNotifier) Connector.open(
				"btspp://localhost:" + JalbeRoApp.SERVICE_UUID + ";name=JalbeRo;authorize=false");
			System.out.println(REPORT + "ready");
			StreamConnection conn = notifier.acceptAndOpen();
			DataInputStream in = conn.openDataInputStream();
			DataOutputStream out = conn.openDataOutputStream();
			StartMessage request = new StartMessage();
			request.readMessage(in);
			System.out.println(REPORT + request.getAppVersion() + " " + request.getPassCode());
			StartMessageResponse response = new StartMessageResponse();
			response.setResponseCode(args.length > 1 ? Byte.parseByte(args[1]) : StartMessageResponse.RESP_OK);
			response.writeMessage(out);
		}
		// Keeps the game's link open until the test's JVM ends this one.
		Thread.sleep(Long.MAX_VALUE);
	}
}
