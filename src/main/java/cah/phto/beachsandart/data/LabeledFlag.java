/*
 * Pairs a text label with a Boolean flag, which may be null.
 */
package cah.phto.beachsandart.data;

public class LabeledFlag {
    public Boolean flag;

    public String label;

    public LabeledFlag(String _label, Boolean _flag) {

        label = _label;

        flag = _flag;
    }
}
