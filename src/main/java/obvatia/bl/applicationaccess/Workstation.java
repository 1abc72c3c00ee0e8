package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantDepartment;

public class Workstation extends PersistentObject {
	private String code;
	private String description;
	private int delNoteAllPlantDepartments;
	private PlantDepartment plantDepartment;
	private int delNotePrintAndProcessing;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	/** 1 when the workstation may pick any plant department for delivery notes, 0 when it keeps to its own. */
	public int getDelNoteAllPlantDepartments() {
		return delNoteAllPlantDepartments;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	/** 2 when the workstation prints no delivery notes. */
	public int getDelNotePrintAndProcessing() {
		return delNotePrintAndProcessing;
	}
}
