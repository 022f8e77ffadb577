/*
 * Pins the byte layouts of the four BTMessages types, written through DataOutputStream into memory
 * and read back from fixed bytes, and checks that a start message cut short throws EOFException.
 */
package JalbeRo;

import static org.junit.Assert.*;

import JalbeRo.BTMessages.CheckersMessage;
import JalbeRo.BTMessages.MoveNotificationMessage;
import JalbeRo.BTMessages.MoveNotificationMessageResponse;
import JalbeRo.BTMessages.StartMessage;
import JalbeRo.BTMessages.StartMessageResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.junit.Test;

public class MessagesTest {
	private static byte[] written(CheckersMessage message) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		message.writeMessage(new DataOutputStream(bytes));
		return bytes.toByteArray();
	}

	/**
	 * Takes ints so that bytes above 127, such as 0xd2, need no cast; each is narrowed to its low
	 * eight bits.
	 */
	private static DataInputStream reading(int... bytes) {
		byte[] data = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			data[i] = (byte) bytes[i];
		}
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	@Test
	public void messagesKeepTheirWireFormats() throws IOException {
		// A start message is two big-endian ints, version then passcode: 1234 is 0x04 * 256 + 0xd2
		// = 1024 + 210.
		assertArrayEquals(new byte[] {0, 0, 0, 3, 0, 0, 0x04, (byte) 0xd2}, written(new StartMessage(3, 1234)));
		StartMessage start = new StartMessage();
		start.readMessage(reading(0, 0, 0, 2, 0, 0, 0x16, 0x2e));
		assertEquals(2, start.getAppVersion());
		assertEquals(5678, start.getPassCode());

		StartMessageResponse refusal = new StartMessageResponse();
		refusal.setResponseCode(StartMessageResponse.RESP_VERSION_MISMATCH);
		// A start response is the code alone, in one byte.
		assertArrayEquals(new byte[] {3}, written(refusal));

		MoveNotificationMessage move = new MoveNotificationMessage();
		// A move is three bytes: soldier index, target cell, game state.
		move.readMessage(reading(1, 51, 2));
		assertArrayEquals(new byte[] {1, 51, 2}, written(move));

		MoveNotificationMessageResponse answer = new MoveNotificationMessageResponse();
		// A move answer is the response code, then the game state.
		answer.readMessage(reading(0, 4));
		assertEquals(GameState.OVER_LOST, answer.getGameState());
		assertArrayEquals(new byte[] {0, 4}, written(answer));
	}

	@Test(expected = EOFException.class)
	public void aMessageCutShortFailsToRead() throws IOException {
		// Only the version's four bytes are there, so reading the passcode runs out.
		new StartMessage().readMessage(reading(0, 0, 0, 3));
	}
}
