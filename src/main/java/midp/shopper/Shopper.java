package midp.shopper;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class Shopper extends MIDlet implements CommandListener {
  // There is a single instance of the Shopper running
  private static Shopper instance = null;

  // Categories in this database
  private Vector categories;  // <Category>

  /**
   * Returns the categories.
   */
  public Vector getCategories() { return categories; }

  /**
   * Store containing all the records in this application.
   */
  private RecordStore store;

  /**
   * Icons for different needs categories - localized
   */
  private static Image images[];
  private static Image noIcon;
  private static Hashtable iconTable;

  static Command BACK_CMD;
  static Command ADD_CMD;
  static Command SELECT_CMD;
  static Command REMOVE_CMD;
  static Command RENAME_CMD;
  static Command ENTER_CMD;
  static Command QUIT_CMD;

  /**
   * Classes of the screens opened from the action list.
   */
  private Class actions[] = {
    getClassObject("midp.shopper.NeedList"),
    getClassObject("midp.shopper.CategoryList"),
    getClassObject("midp.shopper.ResetList")
  };

  /**
   * Gets a class object for a given name, handling the exception.
   */
  private static Class getClassObject(String name) {
    try {
      // On failure null is returned. Selecting that action then makes newInstance throw, which is
      // reported as a critical error.
      return Class.forName(name);
    }
    catch (Throwable t) {
      System.out.println(t.getClass().getName()+": "+t.getMessage());
      t.printStackTrace();
      return null;
    }
  }

  /**
   * Action button list, this is the main screen
   */
  private List action_list;

  /**
   * Renaming the store hides existing data, and a fresh store is built from the locale.
   */
  static final String STORE_NAME = "Shopper105";

  // This is the only instance of this object
  static Shopper getInstance() { return instance; }

  public Shopper() {
    // setup the locale
    new Locale(getAppProperty("Shopper.Locale"));
    // These commands and the icons below read Locale.current, so the locale is set up first.
    BACK_CMD = new Command(Locale.current.back, Command.BACK, 1);
    ADD_CMD = new Command(Locale.current.add, Command.ITEM, 1);
    SELECT_CMD = new Command(Locale.current.select, Command.ITEM, 1);
    REMOVE_CMD = new Command(Locale.current.remove, Command.ITEM, 1);
    RENAME_CMD = new Command(Locale.current.rename, Command.ITEM, 1);
    ENTER_CMD = new Command(Locale.current.enter, Command.BACK, 1);
    QUIT_CMD = new Command(Locale.current.quit, Command.BACK, 1);

    // Preload all the icons for the categories screen
    images = new Image[Locale.current.categoryIcons.length];
    iconTable = new Hashtable();
    // One missing image ends the loop. Categories left out of iconTable, like user-added ones, get
    // noIcon from getCategoryIcon.
    try {
      noIcon = Image.createImage("/midp/shopper/products.png");
      for (int i = 0; i < Locale.current.categoryIcons.length; i++) {
        images[i] = Image.createImage("/midp/shopper/" + Locale.current.categoryIcons[i] + ".png");
        // categoryIcons[i] and categories[i] are parallel arrays, and icons are looked up by
        // category name.
        iconTable.put(Locale.current.categories[i], images[i]);
      }
    } catch (IOException ex) {}

    // The order of actionNames must match the actions[] array, because commandAction indexes it by
    // the selected position.
    action_list = new List(Locale.current.name, List.IMPLICIT, Locale.current.actionNames, null);
    action_list.addCommand(SELECT_CMD);
    action_list.addCommand(QUIT_CMD);

    instance = this;
  }

  // Open the store - or create a new one
  private void openStore() {
    try {
      // Load the database if it's already there.                
      try {
        // Opening with create=false tells an existing store apart from a new one, so only a new
        // store is filled from the locale.
        store=RecordStore.openRecordStore(STORE_NAME, false);
        loadData();
      }
      catch (RecordStoreNotFoundException rnf) {
        // The product database doesn't exist yet, create it from locale
        store = RecordStore.openRecordStore(STORE_NAME, true);
        initializeStore();
      }
    } catch (Exception ex) {
      criticalException(ex);
    }
  }

  /**
   * Writes a four-byte integer into the first four bytes of b.
   */
  private static void pack(byte[] b, int n) {
    // Record header: bytes 0-3 hold the owning category's record id, or 0 for a category record.
    // Byte 4 is the product's selected flag, and the name follows from byte 5.
    b[0] = (byte)(n >> 24);
    b[1] = (byte)(n >> 16);
    b[2] = (byte)(n >> 8);
    b[3] = (byte)n;
  }

  /**
   * Reads a four-byte integer from the first four bytes of b
   */
  private static int unpack(byte[] b) {
    // b[0] needs no mask because the shift by 24 drops its sign-extension bits. The other bytes
    // are masked so a negative byte cannot set the high bits.
    return ((b[0] << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF));
  }

  /**
   * Converts a string into a byte array, two bytes per char.
   */
  private static byte[] str2Bytes(String name) {
    char cs[] = name.toCharArray();
    byte bs[] = new byte[cs.length*2];
    for (int i = 0 ; i != cs.length ; i++) {
      // Big-endian, two bytes per char: "Hi" becomes 00 48 00 69.
      bs[i*2] = (byte)(cs[i] >> 8);
      bs[i*2+1] = (byte)cs[i];
    }
    return bs;
  }

  // Initialize the store based on the current locale
  private void initializeStore() {
    try {
      categories = new Vector();
      for (int i=0 ; i != Locale.current.categories.length ; i++) {
        // Create and store a category in the store
        byte[] bytes = str2Bytes(Locale.current.categories[i]);
        // A zero header marks a category with the selected flag clear.
        byte[] rec = new byte [5+bytes.length];
        System.arraycopy(bytes, 0, rec, 5, bytes.length);
        int cid = store.addRecord(rec, 0, rec.length);
        // Create category for storage in the memory
        Category c = new Category(cid, Locale.current.categories[i], images[i]);
        categories.addElement(c);
        // Place needs inside the category
        for (int j = 0; j < Locale.current.products[i].length; j++) {
          // Create and store a product in the store
          bytes = str2Bytes(Locale.current.products[i][j]);
          rec = new byte[5+bytes.length];
          pack(rec, cid);
          System.arraycopy(bytes, 0, rec, 5, bytes.length);
          int nid = store.addRecord(rec, 0, rec.length);
          // Now create in-memory product structure and attach it to its category
          Product n = new Product(nid, c, rec, false, Locale.current.products[i][j]);
          c.products.addElement(n);
        }
      }
    } catch (Exception ex) {
      criticalException(ex);
    }
  }

  private final Image getCategoryIcon(String cat) {
    Image icon = (Image)iconTable.get(cat);
    if (icon == null) icon = noIcon;
    return icon;
  }

  /**
   * Load the product categories and products from the RecordStore.
   */
  private void loadData() throws Exception {
    categories = new Vector();
    Hashtable cattab = new Hashtable();
    try {
      int num = store.getNextRecordID();
      // RMS record ids start at 1, so a cid of 0 never names a real category. Deleted ids throw
      // and are skipped.
      for (int i = 1 ; i < num ; i++) {
        byte[] record = null;
        try {
          record = store.getRecord(i);
        } catch (InvalidRecordIDException ex) {}
        if (record == null) continue;
        int cid = unpack(record);
        // Decode the name from the bytes after the 5-byte header
        char[] name = new char[(record.length-5) >> 1];
        for (int j = 0; j < name.length; j++)
          name[j] = (char)((record[5 + j * 2] << 8) | (record[6 + j * 2] & 0xFF));
        String sname = new String(name);
        // Categories must come before their products in id order, since cattab is filled as the
        // loop runs.
        if (cid == 0) {
          // The record is a category
          Category c = new Category(i, sname, getCategoryIcon(sname));
          categories.addElement(c);
          cattab.put(new Integer(i), c);
        }
        else {
          // The record is a product
          Category c = (Category)cattab.get(new Integer(cid));
          // A product whose category is unknown makes the whole store unusable. Deleting it and
          // clearing store lets the next startApp rebuild from the locale.
          if (c == null) {
            // The category must be in the local storage, but it's not: fatal error
            store.closeRecordStore();
            RecordStore.deleteRecordStore(STORE_NAME);
            store = null;
            categories = new Vector();
            criticalError("Failed to locate category");
            return;
          }
          Product n = new Product(i, c, record, record[4] != 0, sname);
          c.products.addElement(n);
        }
      }
    } catch (Exception ex) {
      // Any load failure discards the store for the same reason.
      try {
        store.closeRecordStore();
        RecordStore.deleteRecordStore(STORE_NAME);
      } catch (Exception ex2) {}
      store = null;
      categories = new Vector();
      criticalException(ex);
    }
  }

  /**
   * Saves the record for the given product
   */
  public void storeProduct(Product n) {
    try {
      // Only byte 4 changes. The cached record keeps the category id and name, so the whole buffer
      // is written back.
      n.record[4]=n.selected ? (byte)1 : (byte)0;
      store.setRecord(n.recordId, n.record, 0, n.record.length);
    } catch (Exception ex) {
      criticalException(ex);
    }
  }

  /**
   * Saves the record for the given category
   */
  public void storeCategory(Category c) {
    try {
      byte[] bytes = str2Bytes(c.name);
      byte[] rec = new byte[5+bytes.length];
      // The header stays all zeros so the record is still read back as a category.
      System.arraycopy(bytes, 0, rec, 5, bytes.length);
      store.setRecord(c.recordId, rec, 0, rec.length);
    } catch (Exception ex) {
      criticalException(ex);
    }
  }

  /**
   * Adds a new user defined category named <name> to the list, or returns null if the store
   * refuses it.
   */
  public Category addCategory(String name) {
    // Add a new category both to RecordStore and the in-memory structure
    byte[] bytes = str2Bytes(name);
    byte[] rec = new byte[5+bytes.length];
    int id = 0;
    System.arraycopy(bytes, 0, rec, 5, bytes.length);
    try {
      id = store.addRecord(rec, 0, rec.length);
    } catch (Exception ex) {
      criticalException(ex);
      return null;
    }
    Category c = new Category(id, name, getCategoryIcon(name));
    categories.addElement(c);
    return c;
  }

  /**
   * Removes a category at the given position (ix) from the list.
   */
  public void removeCategory(int ix) {
    Category c = (Category)categories.elementAt(ix);
    // Products point at the category's record id. Deleting a non-empty category would orphan them,
    // and loadData would then delete the store.
    if (c.products.size() != 0) {
      // Need group can be removed only if it's empty
      error(Locale.current.notEmpty);
    }
    else {
      // The group is empty - ok to remove
      try {
        store.deleteRecord(c.recordId);
      } catch (Exception ex) {
        criticalException(ex);
        return;
      }
      categories.removeElementAt(ix);
    }
  }

  /**
   * Adds new product to a category c.  Product is marked as not selected.
   * Returns null if the store refuses it.
   */
  public Product addProduct(String s, Category c) {
    // Add the product to the record store
    byte[] bytes = str2Bytes(s);
    byte[] rec = new byte[5+bytes.length];
    int id = 0;
    System.arraycopy(bytes, 0, rec, 5, bytes.length);
    // Linking the product to its category is what makes loadData attach it there.
    pack(rec, c.recordId);
    try {
      id = store.addRecord(rec, 0, rec.length);
    } catch (Exception ex) {
      criticalException(ex);
      return null;
    }
    // Add the product to the in-memory structure
    Product n = new Product(id, c, rec, false, s);
    c.products.addElement(n);
    return n;
  }

  /**
   * Removes a product n at the given position (ix).
   */
  public void removeProduct(int ix, Product n) {
    try {
      // The in-memory entry is removed only after the store delete succeeds. ix must be n's
      // position in its category's product list.
      store.deleteRecord(n.recordId);
    } catch (Exception ex) {
      criticalException(ex);
      return;
    }
    n.category.products.removeElementAt(ix);
  }

  /**
   * Goes through all products and restores their default settings.
   * Used during list reset.
   */
  public void restoreData() {
    for (int i = 0, ncats = categories.size() ; i != ncats ; i++) {
      Category c = (Category)categories.elementAt(i);
      Vector v = c.products;
      for (int j = 0, nrecs = v.size() ; j != nrecs ; j++) {
        Product n = (Product)v.elementAt(j);
        n.restore();
        // Every product is written back one record at a time, and a failure shows an alert for
        // each one.
        storeProduct(n);
      }
    }
  }

  /**
   * Unselects all products.
   */
  public void clearData() {
    for (int i = 0, ncats = categories.size() ; i != ncats ; i++) {
      Category c = (Category)categories.elementAt(i);
      Vector v = c.products;
      for (int j = 0, nrecs = v.size() ; j != nrecs ; j++) {
        Product n = (Product)v.elementAt(j);
        n.unselect();
        storeProduct(n);
      }
    }
  }

  /**
   * Selects all products.
   */
  public void setData() {
    for (int i = 0, ncats = categories.size() ; i != ncats ; i++) {
      Category c = (Category)categories.elementAt(i);
      Vector v = c.products;
      for (int j = 0, nrecs = v.size() ; j != nrecs ; j++) {
        Product n = (Product)v.elementAt(j);
        n.select();
        storeProduct(n);
      }
    }
  }


	protected void destroyApp(boolean unconditional) {
		if (store != null) {
			try {
        store.closeRecordStore();
      } catch (Exception ex) {
        criticalException(ex);
      }
    }
    action_list = null;
	}

	protected void pauseApp() { }

	protected void startApp() {
		Display.getDisplay(this).setCurrent(action_list);
    action_list.setCommandListener(this);
		// goBack re-enters startApp, so the store is opened only on the first start. It is opened
		// after the action list is set, so that an error alert shows over the list and returns to it.
		if (store == null) openStore();
	}

	public static void quit() {
    instance.destroyApp(true);
    instance.notifyDestroyed();
    // getInstance returns null after quitting.
    instance = null;
  }

	public static void goBack() {
    instance.startApp();
  }

  /**
   * Switches to the view selected in the action list
   */
  public void commandAction(Command cmd, Displayable displayable) {
    if (cmd == QUIT_CMD) {
      quit();
    } else {
      // Commands other than quit come from the action list.
      // For each display listed in the action list, the actions[] array
      // has an entry of the displayable class
      int ix = action_list.getSelectedIndex();
      try {
        // Each choice builds a new screen, so those classes need a public no-argument constructor.
        Displayable d = (Displayable) actions[ix].newInstance();
        Display.getDisplay(this).setCurrent(d);
      } catch (Exception ex) {
        criticalException(ex);
      }
    }
  }

  /**
   * Logs an exception and displays a critical error message to user
   */
  void criticalException(Exception ex) {
    ex.printStackTrace();
    criticalError(ex.toString());
  }

  /**
   * Logs and displays critical error message to user
   */
  void criticalError(String msg) {
    System.err.println(msg);
    error(msg);
  }

  /**
   * Displays an error message to user (not necessarily a critical one)
   */
  void error(String msg) {
    Alert alert = new Alert(Locale.current.error);
    alert.setType(AlertType.ERROR);
    alert.setString(msg);
    alert.setTimeout(Alert.FOREVER);
    Display.getDisplay(this).setCurrent(alert);
	}
}
