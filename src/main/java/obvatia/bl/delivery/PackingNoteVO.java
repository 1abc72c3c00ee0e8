package obvatia.bl.delivery;

import java.io.Serializable;

/** What a packing note's print needs of it: its number, its department and its place among that department's notes. */
public class PackingNoteVO implements Serializable {
	private long ID;
	private long noteNumber;
	private long departmentID;
	private int sequence;

	/** The value object of a packing note, or the value object itself. */
	public static PackingNoteVO extractVO(Object note) {
		if (note instanceof PackingNoteVO)
			return (PackingNoteVO) note;
		PackingNote pn = (PackingNote) note;
		PackingNoteVO vo = new PackingNoteVO();
		vo.ID = pn.getID();
		vo.noteNumber = pn.getNoteNumber();
		vo.departmentID = pn.getDepartment() == null ? -1 : pn.getDepartment().getID();
		return vo;
	}

	public long getID() {
		return ID;
	}

	public long getNoteNumber() {
		return noteNumber;
	}

	public Long getDepartmentID() {
		return departmentID;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
