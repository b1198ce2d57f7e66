/*
 * Holds one category's record id, name, icon and the Vector of its products, which starts empty.
 */
package midp.shopper;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Category {
    String name;
    int recordId;
    Vector products;
    Image icon;

    Category(int recordId, String name, Image icon) {
	this.recordId = recordId;
	this.name = name;
	this.icon = icon;
	products = new Vector();
    }
}
