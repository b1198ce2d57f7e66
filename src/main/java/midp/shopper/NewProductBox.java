/*
 * Asks for a product name of up to 32 characters. On Enter with a non-blank trimmed name, it adds
 * the product to the list's category through the shared store and appends an unticked row to that
 * list. Back or a blank name returns to the list unchanged.
 */
package midp.shopper;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

class NewProductBox extends TextBox implements CommandListener {
    private ProductList parent;
    static final int MAX_PRODUCT_NAME_LENGTH = 32;

    public NewProductBox(ProductList parent) {
	super(Locale.current.add, "", MAX_PRODUCT_NAME_LENGTH, TextField.ANY);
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
		// On a store error its alert stays, and returns to this box.
		if (shopper.addProduct(name, parent.category) == null) return;
		// The row is appended only after the store accepted the product, keeping rows aligned with
		// category.products.
		parent.append(name, null);
	    }
	}
	Display.getDisplay(shopper).setCurrent(parent);
    }
}
