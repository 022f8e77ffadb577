package JalbeRo.BTMessages;

import JalbeRo.JalbeRoApp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StartMessage extends CheckersMessage
{
	// This field contains the application version.
	private int m_appVersion;

	// Pass code sent along with the start request
	private int m_passCode;

	/**
	 * The defaults are this app's version and pass code 0.
	 */
	public StartMessage()
	{
		m_appVersion = JalbeRoApp.APP_VERSION;
		m_passCode = 0;
	}

	public StartMessage(int appVersion, int passCode)
	{
		m_appVersion = appVersion;
		m_passCode = passCode;
	}

	public int getAppVersion()
	{
		return m_appVersion;
	}

	public int getPassCode()
	{
		return m_passCode;
	}

	/**
	 * The message is eight bytes: two big-endian ints, version then pass code, in the same order
	 * as write.
	 */
	@Override
	protected void read(DataInputStream in) throws IOException
	{
		m_appVersion = in.readInt();
		m_passCode = in.readInt();
	}

	@Override
	protected void write(DataOutputStream out) throws IOException
	{
		out.writeInt(m_appVersion);
		out.writeInt(m_passCode);
	}
}
