/*
 * Lists every category with its icon and handles the list's commands by turning the selected row
 * into an index into the shared categories Vector. Removing, renaming and opening a category all
 * rely on row i matching element i of that Vector.
 */
package midp.shopper;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class CategoryList extends List implements CommandListener
{
    public CategoryList() { 
	// Reads Locale.current, so a Locale must be built before this list is.
	super(Locale.current.groups, List.IMPLICIT);
	Vector categories = Shopper.getInstance().getCategories();
	for (int i = 0, n = categories.size(); i < n; i++) {
	    Category category = (Category)categories.elementAt(i);
	    append(category.name, category.icon);
	}
	setCommandListener(this);
	addCommand(Shopper.SELECT_CMD);
	addCommand(Shopper.ADD_CMD);
	addCommand(Shopper.REMOVE_CMD);
	addCommand(Shopper.RENAME_CMD);
	addCommand(Shopper.BACK_CMD);
    }

    public void commandAction(Command c, Displayable d) {
	if (c == Shopper.BACK_CMD) {
	    Shopper.goBack();
	} else if (c == Shopper.REMOVE_CMD) { 
	    int index = getSelectedIndex();
	    // getSelectedIndex returns -1 when no row exists, and then nothing is done.
	    if (index >= 0) {  
		Shopper.getInstance().removeCategory(index);
		// The row goes only when its category did, so rows keep matching the categories.
		if (Shopper.getInstance().getCategories().size() < size())
		    delete(index);
	    }
	} else if (c == Shopper.RENAME_CMD) { 
	    int index = getSelectedIndex();
	    if (index >= 0) {  
		new RenameCategoryBox(this, index,
				      getString(index));
	    }
	} else if (c == Shopper.ADD_CMD) { 
	    new NewCategoryBox(this);
	} else { 
	    // Any other command opens the chosen category's products, including the implicit list's
	    // own select.
	    int index = getSelectedIndex();
	    if (index >= 0) { 
		Category category = 
		    (Category)Shopper.getInstance().getCategories()
		    .elementAt(index);
		new ProductList(category, this);
	    }
	} 
    }
}
