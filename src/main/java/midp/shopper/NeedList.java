/*
 * Gathers every product marked selected across all categories into a multiple-choice list with
 * each row ticked. On back, it writes the ticks that changed back to their products and to the
 * store. needed[i] is the product shown in row i and selected[i] is its tick, both sized once at
 * construction.
 */
package midp.shopper;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class NeedList extends List implements CommandListener
{
    private Product[] needed;
    private boolean[] selected;

    public NeedList() { 
	super(Locale.current.need, List.MULTIPLE);
	Shopper shopper = Shopper.getInstance();
	Vector products = new Vector();
	Vector categories = shopper.getCategories();
	for (int i = 0, n = categories.size(); i < n; i++) {
	    Vector group = ((Category)categories.elementAt(i)).products;
	    for (int j = 0, m = group.size(); j < m; j++) {
		Product product = (Product)group.elementAt(j);
		if (product.selected) {  
		    products.addElement(product);
		    append(product.name, null);
		}
	    }
	}
	int productsLen = products.size();
	this.needed = new Product[productsLen];
	this.selected = new boolean[productsLen];
	for (int i = 0; i < productsLen; i++) {
	    // Every row starts ticked because only selected products were collected.
	    this.selected[i] = true;
	    this.needed[i] = (Product)products.elementAt(i);
	}
	setSelectedFlags(selected);
	setCommandListener(this);
	addCommand(Shopper.BACK_CMD);
    }

    public void commandAction(Command c, Displayable d) {
	if (c == Shopper.BACK_CMD) {  
	    getSelectedFlags(selected);
	    Shopper shopper = Shopper.getInstance();
	    for (int i = 0; i < needed.length; i++) {
		Product product = needed[i];
		// XOR is true only where the tick differs from the product's flag, so only changed
		// products are stored.
		if (selected[i] ^ product.selected) { 
		    product.selected = selected[i];
		    shopper.storeProduct(product);
		}
	    }
	    Shopper.goBack();
	} 
    }
}
