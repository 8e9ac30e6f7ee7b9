/*
 * Checked exception for invalid input that carries a message and a ctrlResId, which may be null
 * because it is a boxed Integer.
 */
package ch.selvavan.sportlog.util;

public class InputException extends Exception {
    private static final long serialVersionUID = 1L;
    private final Integer ctrlResId;

    public InputException(String message, Integer ctrlResId)  {
        super(message);
        this.ctrlResId = ctrlResId;
    }

    public Integer getCtrlResId() {
        return ctrlResId;
    }
}
