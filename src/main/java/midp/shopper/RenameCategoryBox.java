/*
 * Edits the name of the category at a given row, starting from its current text. On Enter with a
 * non-blank trimmed name, it updates the category object, the parent row and the store, in that
 * order. Back or a blank name leaves everything unchanged.
 */
package midp.shopper;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

class RenameCategoryBox extends TextBox implements CommandListener {
    private List parent;
    private int index;
    static final int MAX_CATEGORY_NAME_LENGTH = 32;

    public RenameCategoryBox(List parent, int index, String name) {
	super(Locale.current.rename, name, MAX_CATEGORY_NAME_LENGTH, 
	      TextField.ANY);
	this.parent = parent;
	// The index is fixed when the box opens, and the category is looked up by it only on Enter.
	// Rows must not shift in between.
	this.index = index;
	setCommandListener(this);
	addCommand(Shopper.ENTER_CMD);
	addCommand(Shopper.BACK_CMD);
	Display.getDisplay(Shopper.getInstance()).setCurrent(this);
    }

    public void commandAction(Command c, Displayable d) {
	Shopper shopper = Shopper.getInstance();
	if (c == Shopper.ENTER_CMD) { 
	    String name = getString().trim();
	    if (name.length() != 0) { 
		Category category =
		    (Category)shopper.getCategories().elementAt(index);
		category.name = name;
		parent.set(index, name, category.icon);
		shopper.storeCategory(category);
	    }
	}
	Display.getDisplay(shopper).setCurrent(parent);
    }
}
