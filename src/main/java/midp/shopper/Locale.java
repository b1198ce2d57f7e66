/*
 * Holds every user-visible string of the application for one language, chosen by the name given to
 * the constructor. "Russian" gives the escaped-Unicode set, and any other name gives the English
 * set. The constructor publishes itself through the static current field, which the screens read
 * when they are built. Several arrays are parallel by index, so entries must be added, removed or
 * reordered in step across them.
 */
package midp.shopper;

public class Locale { 
    /**
     * Holds nine names in both branches. Entry i sits at the same position as row i of products
     * and entry i of categoryIcons, and all three hold nine entries.
     */
    final String[] categories;
    /**
     * Holds one row of product names per category. Rows differ in length: 4 to 9 entries in the
     * Russian table and 3 to 6 in the English one. No fixed row size can be assumed.
     */
    final String[][] products;
    final String[] actionNames;
    /**
     * ResetList shows these as its rows and maps row 0, 1 and 2 to restoreData, clearData and
     * setData. The order here therefore fixes which action each label starts.
     */
    final String[] resetTypes;
    /**
     * Holds the alert text for the reset entry at the same index in resetTypes. ResetList reads
     * both arrays with one index, so they need the same length.
     */
    final String[] resetExplanation;
    final String name; 
    final String back;
    final String add;
    final String remove;
    final String enter;
    final String select;
    final String need;
    final String groups;
    final String reset;
    final String error;
    final String rename;
    final String quit;
    final String notEmpty;
    /**
     * Gives one icon name per category, shared by both languages because it is assigned after the
     * language branch.
     */
    final String[] categoryIcons;

    /**
     * Set by the constructor, so the last Locale built is the one in use. It stays null until
     * then, while most screens read it in their constructors for titles and labels.
     */
    static Locale current; 

    /**
     * Every final field must be assigned on both branches of the if, so a field filled on only one
     * branch will not compile.
     */
    Locale(String name) { 
	current = this;
	// Calling equals on the literal means a null name is never dereferenced. Null and every name
	// other than exactly "Russian" fall to the English branch.
	if ("Russian".equals(name)) { 
	    this.categories = new String[] {
		"\u0425\u043b\u0435\u0431",		
		"\u0424\u0440\u0443\u043a\u0442\u044b",
		"\u0411\u0430\u043a\u0430\u043b\u0435\u044f",
		"\u041c\u043e\u043b\u043e\u043a\u043e",
		"\u041e\u0432\u043e\u0449\u0438",
		"\u041a\u043e\u043d\u0441\u0435\u0440\u0432\u044b",
		"\u041c\u043e\u0440\u043e\u0437\u0438\u043b\u043a\u0430",
		"\u041c\u044f\u0441\u043e",
		"\u0410\u043b\u043a\u043e\u0433\u043e\u043b\u044c"
	    };
	    // Nine rows, one per entry of the categories array above.
	    this.products = new String[][] { 
		{ "\u0411\u0435\u043b\u044b\u0439 \u0445\u043b\u0435\u0431",
		  "\u0427\u0451\u0440\u043d\u044b\u0439 \u0445\u043b\u0435\u0431",
		  "\u0411\u0443\u043b\u043e\u0447\u043a\u0438",
		  "\u0422\u043e\u0440\u0442",
		  "\u041f\u0438\u0440\u043e\u0436\u043d\u043e\u0435",
		  "\u0421\u0443\u0445\u0430\u0440\u0438",
		  "\u041f\u0440\u044f\u043d\u0438\u043a\u0438",
		  "\u041a\u043e\u043d\u0444\u0435\u0442\u044b",
		  "\u0421\u0443\u0448\u043a\u0438" },
		{ "\u042f\u0431\u043b\u043e\u043a\u0438",
		  "\u0410\u043f\u0435\u043b\u044c\u0441\u0438\u043d\u044b",
		  "\u0411\u0430\u043d\u0430\u043d\u044b",
		  "\u041c\u0430\u043d\u0434\u0430\u0440\u0438\u043d\u044b",
		  "\u0412\u0438\u043d\u043e\u0433\u0440\u0430\u0434",
		  "\u0410\u0440\u0431\u0443\u0437",
		  "\u041f\u0435\u0440\u0441\u0438\u043a\u0438",
		  "\u0418\u0437\u044e\u043c",
		  "\u041a\u0443\u0440\u0430\u0433\u0430" },
		{ "\u0421\u0430\u0445\u0430\u0440",
		  "\u0421\u043e\u043b\u044c",
		  "\u041c\u0443\u043a\u0430",
		  "\u041f\u0448\u0435\u043d\u043e",
		  "\u041e\u0432\u0441\u044f\u043d\u043a\u0430",
		  "\u0420\u0438\u0441",
		  "\u041c\u0430\u0441\u043b\u043e \u043f\u043e\u0434\u0441\u043e\u043b\u043d\u0435\u0447\u043d\u043e\u0435",
		  "\u041c\u0430\u0441\u043b\u043e \u043a\u0443\u043a\u0443\u0440\u0443\u0437\u043d\u043e\u0435" },
		{ "\u041c\u043e\u043b\u043e\u043a\u043e",
		  "\u0421\u044b\u0440",
		  "\u0422\u0432\u043e\u0440\u043e\u0433",
		  "\u041c\u0430\u0441\u043b\u043e \u0441\u043b\u0438\u0432\u043e\u0447\u043d\u043e\u0435",
		  "\u0419\u043e\u0433\u0443\u0440\u0442",
		  "\u041a\u0435\u0444\u0438\u0440",
		  "\u0421\u043c\u0435\u0442\u0430\u043d\u0430",
		  "\u042f\u0439\u0446\u0430",
		  "\u0421\u043b\u0438\u0432\u043a\u0438" },
		{ "\u041a\u0430\u0440\u0442\u043e\u0448\u043a\u0430",
		  "\u041c\u043e\u0440\u043a\u043e\u0432\u044c",
		  "\u041b\u0443\u043a",
		  "\u041a\u0430\u043f\u0443\u0441\u0442\u0430 \u0446\u0432\u0435\u0442\u043d\u0430\u044f",
		  "\u041a\u0430\u043f\u0443\u0441\u0442\u0430 \u043e\u0431\u044b\u0447\u043d\u0430\u044f",
		  "\u0423\u043a\u0440\u043e\u043f" },
		{ "\u0412\u0430\u0440\u0435\u043d\u044c\u0435",
		  "\u0414\u0436\u0435\u043c",
		  "\u041a\u043e\u043d\u0444\u0438\u0442\u044e\u0440",
		  "\u0420\u044b\u0431\u043d\u044b\u0435 \u043a\u043e\u043d\u0441\u0435\u0440\u0432\u044b",
		  "\u0422\u0443\u0448\u0451\u043d\u043a\u0430",
		  "\u0413\u0440\u0438\u0431\u044b",
		  "\u0418\u043a\u0440\u0430",
		  "\u0421\u043e\u043a" },
		{ "\u041c\u043e\u0440.\u044f\u0433\u043e\u0434\u044b",
		  "\u041c\u043e\u0440.\u043e\u0432\u043e\u0449\u0438",
		  "\u041c\u043e\u0440.\u0442\u043e\u0440\u0442",
		  "\u041c\u043e\u0440\u043e\u0436\u0435\u043d\u043d\u043e\u0435" },
		{ "\u0413\u043e\u0432\u044f\u0434\u0438\u043d\u0430",
		  "\u0421\u0432\u0438\u043d\u0438\u043d\u0430",
		  "\u0420\u044b\u0431\u0430",
		  "\u041a\u0443\u0440\u0438\u0446\u0430",
		  "\u041e\u043a\u043e\u0440\u043e\u0447\u043a\u0430",
		  "\u0424\u0430\u0440\u0448" },
		{ "\u0412\u043e\u0434\u043a\u0430",
		  "\u0412\u0438\u043d\u043e",
		  "\u0428\u0430\u043c\u043f\u0430\u043d\u0441\u043a\u043e\u0435",
		  "\u041a\u043e\u043d\u044c\u044f\u043a",
		  "\u041f\u0438\u0432\u043e",
		  "\u041b\u0438\u043a\u0451\u0440",
		  "\u0412\u0438\u0441\u043a\u0438" }
	    };
	    // The trailing comma after the last entry adds no element, so this array and the two below
	    // keep three entries, like their English counterparts.
	    this.actionNames = new String[] { 
		"\u041d\u0443\u0436\u043d\u043e \u043a\u0443\u043f\u0438\u0442\u044c",
		"\u0412\u0441\u0435 \u043f\u0440\u043e\u0434\u0443\u043a\u0442\u044b",
		"\u0421\u0431\u0440\u043e\u0441\u0438\u0442\u044c",
	    };
	    this.resetTypes = new String[] {
		"\u0412\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c", 
		"\u041e\u0447\u0438\u0441\u0442\u0438\u0442\u044c \u0432\u0441\u0435",
		"\u0412\u044b\u0434\u0435\u043b\u0438\u0442\u044c \u0432\u0441\u0435",
	    };
	    this.resetExplanation = new String[] {
		"\u041d\u0430\u0447\u043d\u0451\u043c \u0441\u043d\u0430\u0447\u0430\u043b\u0430", 
		"\u041d\u0435 \u043d\u0443\u0436\u043d\u043e \u043d\u0438\u0447\u0435\u0433\u043e",
		"\u041d\u0443\u0436\u043d\u043e \u0432\u0441\u0451",
	    };
	    this.name = "\u0417\u0430 \u043f\u043e\u043a\u0443\u043f\u043a\u0430\u043c\u0438";
	    this.back = "\u041d\u0430\u0437\u0430\u0434";
	    this.add = "\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c";
	    this.remove = "\u0423\u0434\u0430\u043b\u0438\u0442\u044c";
	    this.enter = "\u0412\u0432\u043e\u0434";
	    this.need = "\u041d\u0443\u0436\u043d\u043e \u043a\u0443\u043f\u0438\u0442\u044c:";
	    this.groups = "\u0421\u0435\u043a\u0446\u0438\u0438";
	    this.reset = "\u0421\u0431\u0440\u043e\u0441\u0438\u0442\u044c";
	    this.error = "\u041e\u0448\u0438\u0431\u043a\u0430";
	    this.rename = "\u041f\u0435\u0440\u0435\u0438\u043c\u0435\u043d\u043e\u0432\u0430\u0442\u044c";
	    this.quit = "\u0412\u044b\u0445\u043e\u0434";
	    this.select = "\u0412\u044b\u0431\u0440\u0430\u0442\u044c";
	    this.notEmpty = "\u0423\u0434\u0430\u043b\u0438\u0442\u0435 \u0441\u043d\u0430\u0447\u0430\u043b\u0430 \u0432\u0441\u0435 \u0442\u043e\u0432\u0430\u0440\u044b \u0432 \u0441\u0435\u043a\u0446\u0438\u0438";
	} else {  
	    // English category names, in the same positions as the rows of the products table below.
	    this.categories = new String[] {
		"Bread", "Fruits", "Grocery", "Dairy", "Vegetable", 
		"Canned food", "Frozen food", "Meat", "Alcohol"
	    };
	    // Nine rows again, one per English category name.
	    this.products = new String[][] { 
		{"White bread", "Black bread", "Craker", "Biscuit",
		 "Roll", "Bun"},
		{"Apple", "Orange", "Pear"},
		{"Meal", "Solt", "Sugar"},		    
		{"Butter", "Cheese", "Kefir", "Milk"},
		{"Cucumber", "Patato", "Tomato"},
		{"Confiture", "Jam", "Fish", "Meat"},
		{"Berry", "Cake", "Fruits", "Vegetables"},
		{"Beef", "Pork", "Chicken", "Fish"},
		{"Vodka", "Brandy", "Wine", "Whiskey", "Beer"}
	    };
	    // Same three-entry shape as the Russian arrays, which ResetList indexes with its selected
	    // row.
	    this.actionNames = new String[] { "Need", "All", "Reset" };
	    this.resetTypes = new String[] {
		"Restore", "Clear All", "Select All"
	    };
	    this.resetExplanation = new String[] {
		"Restore original selection", "Unselect all items", 
		"Select all items"
	    };
	    this.name = "Shopper";
	    this.back = "Back";
	    this.add = "Add";
	    this.remove = "Remove";
	    this.enter = "Enter";
	    this.need = "Need:";
	    this.groups = "Groups";
	    this.reset = "Reset";
	    this.error = "Error";
	    this.rename = "Rename";
	    this.quit = "Quit";
	    this.select = "Select";
	    this.notEmpty = "Category is not empty";
	}
	// Assigned after the branch so both languages share one icon table of nine names, matching the
	// nine categories.
	this.categoryIcons = new String[] { 
	    "bread", "fruits", "products", "dairy", "vegetables",
	    "canned", "frozen", "meat", "alcohol"
	};
    } 
}
