/*
 * Holds one product's record id, raw record bytes, category and name. It also keeps the current
 * selected flag and the flag it was loaded with, which restore() puts back.
 */
package midp.shopper;

public class Product
{
    String name; 
    int recordId;
    byte[] record;
    Category category;
    boolean selected;
    boolean originalSelected;

    void restore() { 
        selected = originalSelected;
    }

    void unselect() { 
        selected = false;
    }

    void select() {
        selected = true;
    }

    Product(int recordId, Category category, byte[] record, 
	    boolean selected, String name) 
    {
	this.recordId = recordId;
	this.category = category;
	this.record = record;
	this.name = name;
	this.originalSelected = selected;
	this.selected = selected;
    }
}
