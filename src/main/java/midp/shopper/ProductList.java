package midp.shopper;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Row i shows element i of category.products, with its check mark taken from the product's
 * selected flag.
 */
public class ProductList extends List implements CommandListener
{
    Displayable parent;
    Category category;

    public ProductList(Category category, Displayable parent) {
	super(category.name, List.MULTIPLE);
	this.category = category;
	this.parent = parent;
	int n = category.products.size();
	boolean[] selected = new boolean[n];
	for (int i = 0; i < n; i++) {
	    Product product = (Product)category.products.elementAt(i); 
	    selected[i] = product.selected;
	    append(product.name, null);
	}
	setSelectedFlags(selected);
	setCommandListener(this);
	addCommand(Shopper.ADD_CMD);
	addCommand(Shopper.REMOVE_CMD);
	addCommand(Shopper.BACK_CMD);
	Display.getDisplay(Shopper.getInstance()).setCurrent(this);
    }

    public void commandAction(Command c, Displayable d) { 
	if (c == Shopper.BACK_CMD) {  
	    int n = size();
	    boolean[] selected = new boolean[n];
	    getSelectedFlags(selected);
	    Shopper shopper = Shopper.getInstance();
	    // Relies on row order matching category.products; only changed products are stored.
	    for (int i = 0; i < n; i++) {
		Product product = (Product)category.products.elementAt(i); 
		if (selected[i] ^ product.selected) {  
		    product.selected = selected[i];
		    shopper.storeProduct(product);
		}
	    }
	    Display.getDisplay(shopper).setCurrent(parent);
	} else if (c == Shopper.REMOVE_CMD) {
	    int n = size();
	    boolean[] selected = new boolean[n];
	    getSelectedFlags(selected);
	    // j walks the flags taken before any deletion, and i is the row's current position. Each
	    // delete shifts later rows down one, so i advances only past kept rows. Flags [true,
	    // false, true] delete at 0, keep, then delete at 1. A product the store failed to delete
	    // keeps its row.
	    int i = 0, j = 0;
	    Shopper shopper = Shopper.getInstance();
	    while (j < n) {
		if (selected[j]) { 
		    Product product = (Product)category.products.elementAt(i);
		    shopper.removeProduct(i, product);
		    if (category.products.size() < size()) delete(i);
		    else i += 1;
		} else { 
		    i += 1;
		}
		j += 1;
	    }
	} else if (c == Shopper.ADD_CMD) {
	    new NewProductBox(this);
	}
    }
}
