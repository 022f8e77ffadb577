/*
 * Byte stages of move selection: none, picking a soldier, picking its target cell.
 */
package JalbeRo;

public final class MoveState {
	public static final byte NONE = 0;
	public static final byte SELECT_SOLDIER = 1;
	public static final byte SELECT_TARGET_CELL = 2;
}
