package obvatia.swing;

/** A text field for the description of a record. */
public class JABSDescriptionField extends JABSStringTextField {
}
