/*
 * Asks for a new category name of up to 32 characters. On Enter with a non-blank trimmed name, it
 * adds the category through the shared store and appends its row, with icon, to the list that
 * opened the box. Back, or Enter with a blank name, just returns to that list.
 */
package midp.shopper;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

class NewCategoryBox extends TextBox implements CommandListener {
    private List parent;
    static final int MAX_CATEGORY_NAME_LENGTH = 32;

    public NewCategoryBox(List parent) {
	// The box makes itself current in its constructor, so creating it is enough to show it.
	super(Locale.current.add, "", MAX_CATEGORY_NAME_LENGTH, TextField.ANY);
	this.parent = parent;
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
		Category category = shopper.addCategory(name);
		// On a store error its alert stays, and returns to this box.
		if (category == null) return;
		parent.append(name, category.icon);
	    }
	}
	Display.getDisplay(shopper).setCurrent(parent);
    }
}
