package obvatia.forms.delivery;

import java.util.ArrayList;
import java.util.HashMap;

import obvatia.bl.delivery.PackingNoteVO;

/** The delivery variations of a note; of them the code uses the numbering of notes per department. */
public class DeliveryVariationsChildTable {
	/**
	 * Numbers the notes (PackingNotes or PackingNoteVOs) within their department, in their order.
	 * @return element 0 the number of notes per department ID, element 1 the numbered PackingNoteVOs
	 */
	public static ArrayList calculateSequencePerDepartment(ArrayList notes) {
		HashMap<Long, Integer> totalPerDepartment = new HashMap<Long, Integer>();
		ArrayList<PackingNoteVO> notesVO = new ArrayList<PackingNoteVO>();
		for (Object note : notes) {
			PackingNoteVO vo = PackingNoteVO.extractVO(note);
			vo.setSequence(totalPerDepartment.merge(vo.getDepartmentID(), 1, Integer::sum));
			notesVO.add(vo);
		}
		ArrayList result = new ArrayList();
		result.add(totalPerDepartment);
		result.add(notesVO);
		return result;
	}
}
