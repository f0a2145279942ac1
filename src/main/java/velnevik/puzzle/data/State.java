package velnevik.puzzle.data;

import velnevik.puzzle.utils.Tool;

/**
 * An n x n board: element i is the piece (0 to n*n-1) in cell i, and piece n*n-1 is the blank.
 */
public class State {

	private int n;
	private int[] arrState;

	public State(int n) {
		this.n = n;
		arrState = new int[n * n];
		for (int i = 0; i < arrState.length; i++) {
			arrState[i] = i;
		}
	}

	/**
	 * Shuffles by random legal moves of the blank away from the solved order, so the board can
	 * always be solved.
	 */
	public int[] ArrayTronHinh() {
		int blank = findBlank();
		for (int k = 0; k < arrState.length * 20; k++) {
			int direction = Tool.ranDom(0, 3);
			int next = direction == 0 ? blank - n
					: direction == 1 ? blank + n
					: direction == 2 && blank % n != 0 ? blank - 1
					: direction == 3 && blank % n != n - 1 ? blank + 1 : -1;
			if (next >= 0 && next < arrState.length) {
				arrState[blank] = arrState[next];
				arrState[next] = n * n - 1;
				blank = next;
			}
		}
		return arrState;
	}

	/**
	 * The cell that holds the blank piece n*n-1.
	 */
	public int findBlank() {
		for (int i = 0; i < arrState.length; i++) {
			if (arrState[i] == n * n - 1) {
				return i;
			}
		}
		return -1;
	}
}
