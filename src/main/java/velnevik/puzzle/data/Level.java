/*
 * Plain data holder for one level row: its id, three time thresholds, unlock state, earned rank
 * and recorded time. It mirrors the Level table columns that MyDataBase reads and writes.
 */
package velnevik.puzzle.data;

public class Level {
	
	private int id;
	private int timePointGold;
	private int timePointSilver;
	private int timePointCouncil;
	/**
	 * Stored in the database as an integer; any nonzero value reads back as true.
	 */
	private boolean isUnlock;
	/**
	 * AdapterLevel reads this as 1 for gold and 2 for silver; anything else shows council.
	 */
	private int rank;
	/**
	 * Passed to Tool.convertTime for display and stored in the time column.
	 */
	private int time;
	
	public Level(int id, int timePointGold, int timePointSilver,
			int timePointCouncil, boolean isUnlock, int rank, int time) {
		this.id = id;
		this.timePointGold = timePointGold;
		this.timePointSilver = timePointSilver;
		this.timePointCouncil = timePointCouncil;
		this.isUnlock = isUnlock;
		this.rank = rank;
		this.time = time;
	}

	/**
	 * getLevel returns this empty level when no row matches the id.
	 */
	public Level() {}

    /**
     * Leaves rank and time at 0, which AdapterLevel would show as the council image.
     */
    public Level(int id, int timePointGold, int timePointSilver,
                 int timePointCouncil, boolean isUnlock) {
        this.id = id;
        this.timePointGold = timePointGold;
        this.timePointSilver = timePointSilver;
        this.timePointCouncil = timePointCouncil;
        this.isUnlock = isUnlock;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTimePointGold() {
        return timePointGold;
    }

    public void setTimePointGold(int timePointGold) {
        this.timePointGold = timePointGold;
    }

    public int getTimePointSilver() {
        return timePointSilver;
    }

    public void setTimePointSilver(int timePointSilver) {
        this.timePointSilver = timePointSilver;
    }

    public int getTimePointCouncil() {
        return timePointCouncil;
    }

    public void setTimePointCouncil(int timePointCouncil) {
        this.timePointCouncil = timePointCouncil;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    public void setUnlock(boolean isUnlock) {
        this.isUnlock = isUnlock;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
