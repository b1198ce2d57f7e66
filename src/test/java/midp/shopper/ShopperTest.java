/*
 * Drives the Shopper MIDlet end to end inside a windowless MicroEmulator, working through the same
 * command listener a user would trigger. Each test starts from a deleted record store and boots
 * the MIDlet with start(). It then acts through choose, enter and press, which hand commands
 * straight to the current screen's listener. Every step ends in screen(), so the host has applied
 * all queued display changes before anything is asserted. Assertions read list rows, titles and
 * alerts, plus the in-memory category and product model through selection() and category(). Tests
 * that quit and start again check what the file store kept.
 */
package midp.shopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator with no window and presses commands on the screens it shows.
 * The build points user.home at target/test-home, where the file record stores live.
 */
public class ShopperTest {
  /**
   * Row indexes on the main list, whose rows are "Need,All,Reset"; the Need row is reached as
   * choose(0).
   */
  private static final int ALL = 1, RESET = 2;

  @Before
  public void emptyStore() {
    // Deleting the file-backed store before each test makes every start a first start, filled from
    // the locale defaults; a missing file just makes delete return false.
    new File(System.getProperty("user.home"),
        ".microemulator/suite-null/" + Shopper.STORE_NAME + ".rs").delete();
  }

  /** Starts the MIDlet as the host does and returns its first screen. */
  private static Displayable start() throws Exception {
    // The file RMS keeps stores on disk under user.home so quitting and starting again can be
    // tested. The system application class loader makes the MIDlet use the same Shopper class as
    // this test, so its static commands and getInstance() are shared.
    Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "midp.shopper.Shopper"});
    // Polls at most 250 times with 20 ms sleeps, about 5 seconds, for the MIDlet to set its first
    // screen.
    for (int i = 0; i < 250 && Display.getDisplay(Shopper.getInstance()).getCurrent() == null; i++) {
      Thread.sleep(20);
    }
    return screen();
  }

  /** The screen shown once the host has run every display change asked for so far. */
  private static Displayable screen() throws Exception {
    Display display = Display.getDisplay(Shopper.getInstance());
    final CountDownLatch done = new CountDownLatch(1);
    // callSerially runs this after the display events already queued, so once the latch opens
    // getCurrent reflects every earlier setCurrent.
    display.callSerially(new Runnable() {
      public void run() { done.countDown(); }
    });
    // Fails the test instead of hanging if the host does not run the callback within 5 seconds.
    assertTrue(done.await(5, TimeUnit.SECONDS));
    return display.getCurrent();
  }

  /**
   * Calls a non-public no-argument method of the emulator's Displayable by reflection, such as
   * getCommandListener or getCommands.
   */
  private static Object hidden(Displayable d, String name) throws Exception {
    Method m = Displayable.class.getDeclaredMethod(name);
    m.setAccessible(true);
    return m.invoke(d);
  }

  /** Presses a command on the current screen and returns the screen then shown, null once quit. */
  private static Displayable press(Command cmd) throws Exception {
    // Calls the listener directly rather than sending key events, passing the screen as the source
    // just as the host would.
    Displayable d = screen();
    ((CommandListener) hidden(d, "getCommandListener")).commandAction(cmd, d);
    // After Quit the instance is gone, and screen() would need it for Display.getDisplay, so null
    // is returned instead.
    return Shopper.getInstance() == null ? null : screen();
  }

  /** Highlights a row of the current list and presses Select. */
  private static Displayable choose(int row) throws Exception {
    ((List) screen()).setSelectedIndex(row, true);
    // An implicit list reports a row choice as List.SELECT_COMMAND, so the listener sees what a
    // real select key would send.
    return press(List.SELECT_COMMAND);
  }

  /** Types a name into the current text box and presses Enter. */
  private static Displayable enter(String text) throws Exception {
    ((TextBox) screen()).setString(text);
    return press(Shopper.ENTER_CMD);
  }

  private static String rows(Displayable d) {
    List list = (List) d;
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < list.size(); i++) {
      // Rows are joined with commas and a checked row gets a trailing "+", for example
      // "Apple+,Orange,Pear+".
      b.append(i == 0 ? "" : ",").append(list.getString(i)).append(list.isSelected(i) ? "+" : "");
    }
    return b.toString();
  }

  private static Category category(int i) {
    return (Category) Shopper.getInstance().getCategories().elementAt(i);
  }

  /** Every product's selected flag, group by group. */
  private static String selection() {
    StringBuffer b = new StringBuffer();
    Vector categories = Shopper.getInstance().getCategories();
    for (int i = 0; i < categories.size(); i++) {
      Vector products = category(i).products;
      // One digit per product, 1 when selected, and a '|' after each category. Six unchecked bread
      // products read "000000|".
      for (int j = 0; j < products.size(); j++) b.append(((Product) products.elementAt(j)).selected ? 1 : 0);
      b.append('|');
    }
    return b.toString();
  }

  @Test
  public void firstStartFillsTheStoreFromTheLocaleAndShowsTheMainScreen() throws Exception {
    Displayable main = start();
    assertEquals("Shopper", main.getTitle());
    // The title and three rows come from the locale; the run does not set a locale name, so the
    // English texts are expected.
    assertEquals("Need,All,Reset", rows(main));
    Vector commands = (Vector) hidden(main, "getCommands");
    assertTrue(commands.contains(Shopper.SELECT_CMD) && commands.contains(Shopper.QUIT_CMD));
    assertEquals(9, Shopper.getInstance().getCategories().size());
    assertEquals("Meat", category(7).name);
    assertEquals(4, category(7).products.size());
    // The digit counts per group give the size of each default category, all unchecked on a first
    // start.
    assertEquals("000000|000|000|0000|000|0000|0000|0000|00000|", selection());
  }

  @Test
  public void needListsTheSelectedProductsAndUncheckingClearsOne() throws Exception {
    start();
    choose(ALL);
    // Checking Black bread (row 1) and Biscuit (row 3) in Bread and backing out twice returns to
    // the main list with those two kept.
    List bread = (List) choose(0);
    bread.setSelectedIndex(1, true);
    bread.setSelectedIndex(3, true);
    press(Shopper.BACK_CMD);
    press(Shopper.BACK_CMD);
    List need = (List) choose(0);
    assertEquals("Need:", need.getTitle());
    assertEquals("Black bread+,Biscuit+", rows(need));
    // Unchecking Black bread in the Need list must clear it in the model once Back is pressed,
    // turning Bread from 010100 to 000100.
    need.setSelectedIndex(0, false);
    assertEquals("Shopper", press(Shopper.BACK_CMD).getTitle());
    assertEquals("000100|", selection().substring(0, 7));
    assertEquals("Biscuit+", rows(choose(0)));
  }

  @Test
  public void groupsShowIconsAndStoreCheckedAndUncheckedProducts() throws Exception {
    start();
    List groups = (List) choose(ALL);
    assertEquals("Bread,Fruits,Grocery,Dairy,Vegetable,Canned food,Frozen food,Meat,Alcohol", rows(groups));
    for (int i = 0; i < groups.size(); i++) assertNotNull(groups.getImage(i));
    List fruits = (List) choose(1);
    assertEquals("Fruits", fruits.getTitle());
    fruits.setSelectedIndex(0, true);
    fruits.setSelectedIndex(2, true);
    // Back from a product list returns to the category list and keeps the checks made there, as
    // reopening Fruits shows.
    assertTrue(press(Shopper.BACK_CMD) instanceof CategoryList);
    fruits = (List) choose(1);
    assertEquals("Apple+,Orange,Pear+", rows(fruits));
    fruits.setSelectedIndex(0, false);
    press(Shopper.BACK_CMD);
    assertEquals("000000|001|", selection().substring(0, 11));
  }

  @Test
  public void addProductIgnoresBlankNamesAndBack() throws Exception {
    start();
    choose(ALL);
    choose(1);
    press(Shopper.ADD_CMD);
    // A name of only spaces adds nothing and returns to the group's list.
    assertEquals("Fruits", enter("   ").getTitle());
    press(Shopper.ADD_CMD);
    ((TextBox) screen()).setString("Plum");
    // Back from the text box drops the typed name, so only the later " Plum " is added, trimmed
    // and appended last.
    press(Shopper.BACK_CMD);
    press(Shopper.ADD_CMD);
    assertEquals("Apple,Orange,Pear,Plum", rows(enter(" Plum ")));
    assertEquals(4, category(1).products.size());
  }

  @Test
  public void removeTakesTheCheckedProductsOfAGroup() throws Exception {
    start();
    choose(ALL);
    List bread = (List) choose(0);
    bread.setSelectedIndex(0, true);
    bread.setSelectedIndex(2, true);
    bread.setSelectedIndex(3, true);
    // Rows 0, 2 and 3 of the six are checked and removed, leaving the old rows 1, 4 and 5.
    assertEquals("Black bread,Roll,Bun", rows(press(Shopper.REMOVE_CMD)));
    assertEquals("Black bread", ((Product) category(0).products.elementAt(0)).name);
    assertEquals(3, category(0).products.size());
  }

  @Test
  public void addGroupIgnoresABlankName() throws Exception {
    start();
    choose(ALL);
    press(Shopper.ADD_CMD);
    assertEquals(9, ((List) enter("")).size());
    press(Shopper.ADD_CMD);
    List groups = (List) enter("Pets");
    // A new group is appended after the nine defaults, at index 9, in both the list and the model.
    assertEquals("Pets", groups.getString(9));
    assertEquals("Pets", category(9).name);
  }

  @Test
  public void renameGroupKeepsTheNameWhenBlank() throws Exception {
    start();
    choose(ALL);
    ((List) screen()).setSelectedIndex(1, true);
    // Rename opens a text box holding the highlighted group's current name; a blank entry keeps
    // that name.
    assertEquals("Fruits", ((TextBox) press(Shopper.RENAME_CMD)).getString());
    assertEquals("Fruits", ((List) enter(" ")).getString(1));
    press(Shopper.RENAME_CMD);
    assertEquals("Fruit", ((List) enter("Fruit")).getString(1));
    assertEquals("Fruit", category(1).name);
  }

  @Test
  public void removeGroupTakesAnEmptyOneAndKeepsOneWithProducts() throws Exception {
    start();
    List groups = (List) choose(ALL);
    groups.setSelectedIndex(0, true);
    // Removing a group that still has products shows an alert and leaves both the list and the
    // model untouched.
    Alert alert = (Alert) press(Shopper.REMOVE_CMD);
    assertEquals("Category is not empty", alert.getString());
    assertEquals("Bread", groups.getString(0));
    assertEquals(9, groups.size());
    assertEquals("Bread", category(0).name);
    press(Alert.DISMISS_COMMAND);
    press(Shopper.ADD_CMD);
    enter("Empty");
    // The freshly added empty group sits at index 9 and can be removed, bringing the count back to
    // nine.
    groups.setSelectedIndex(9, true);
    press(Shopper.REMOVE_CMD);
    assertEquals(9, groups.size());
    assertEquals(9, Shopper.getInstance().getCategories().size());
  }

  @Test
  public void resetRestoresClearsAndSelectsAll() throws Exception {
    start();
    List reset = (List) choose(RESET);
    String[] titles = {"Select All", "Restore", "Select All", "Clear All"};
    String[] texts = {"Select all items", "Restore original selection", "Select all items", "Unselect all items"};
    String[] selections = {"111111|", "000000|", "111111|", "000000|"};
    // Reset rows 2, 0, 2, 1 are Select All, Restore, Select All, Clear All. Restore brings back
    // the all-clear selection loaded at this start, and each alert dismisses back to the same
    // reset list.
    int[] rows = {2, 0, 2, 1};
    for (int i = 0; i < rows.length; i++) {
      Alert alert = (Alert) choose(rows[i]);
      assertEquals(titles[i], alert.getTitle());
      assertEquals(texts[i], alert.getString());
      assertEquals(selections[i], selection().substring(0, 7));
      assertEquals(reset, press(Alert.DISMISS_COMMAND));
    }
  }

  @Test
  public void changesSurviveQuitAndANewStart() throws Exception {
    start();
    choose(ALL);
    List fruits = (List) choose(1);
    fruits.setSelectedIndex(0, true);
    // Removing the checked Apple leaves Orange at row 0, which is then checked and must still be
    // checked after the restart.
    press(Shopper.REMOVE_CMD);
    fruits.setSelectedIndex(0, true);
    press(Shopper.ADD_CMD);
    enter("Plum");
    press(Shopper.BACK_CMD);
    ((List) screen()).setSelectedIndex(0, true);
    press(Shopper.RENAME_CMD);
    enter("Rolls");
    press(Shopper.ADD_CMD);
    enter("Pets");
    press(Shopper.BACK_CMD);
    press(Shopper.QUIT_CMD);

    start();
    assertEquals("Rolls,Fruits,Grocery,Dairy,Vegetable,Canned food,Frozen food,Meat,Alcohol,Pets",
        rows(choose(ALL)));
    assertEquals("Orange+,Pear,Plum", rows(choose(1)));
  }

  @Test
  public void localeIsRussianOnlyForRussian() {
    // Only the exact string "Russian" picks Russian texts; the lower-case form and null fall back
    // to English.
    assertEquals("\u0412\u044b\u0445\u043e\u0434", new Locale("Russian").quit);
    assertEquals("Quit", new Locale("russian").quit);
    assertEquals("Shopper", new Locale(null).name);
  }

  @Test
  public void quitEndsTheMidlet() throws Exception {
    start();
    Shopper shopper = Shopper.getInstance();
    assertNull(press(Shopper.QUIT_CMD));
    // After Quit the emulator no longer holds a MIDlet context for the instance that was running.
    assertNull(MIDletBridge.getMIDletContext(shopper));
  }

  @Test
  public void restoreBringsBackTheSelectionAsStoredAtStart() throws Exception {
    start();
    choose(ALL);
    ((List) choose(2)).setSelectedIndex(1, true);
    press(Shopper.BACK_CMD);
    press(Shopper.QUIT_CMD);
    start();
    choose(RESET);
    // Clear All (row 1) and then Restore (row 0) bring back the Grocery check saved before the
    // quit. Restore therefore uses the selection loaded at start, not the first-fill defaults.
    choose(1);
    press(Alert.DISMISS_COMMAND);
    choose(0);
    assertEquals("000000|000|010|", selection().substring(0, 15));
  }

  @Test
  public void aStoreThatFailsToLoadShowsItsErrorThenIsBuiltAgain() throws Exception {
    start();
    // A product whose category id 999 is not in the store makes the next load fail, and the start
    // shows the load error as an alert.
    Shopper.getInstance().addProduct("Lost", new Category(999, "Gone", null));
    press(Shopper.QUIT_CMD);
    assertEquals("Failed to locate category", ((Alert) start()).getString());
    press(Alert.DISMISS_COMMAND);
    // After the failed load the model is empty, and adding a group shows an alert without adding
    // anything.
    assertEquals(0, ((List) choose(ALL)).size());
    press(Shopper.ADD_CMD);
    assertTrue(enter("Pets") instanceof Alert);
    assertEquals(0, Shopper.getInstance().getCategories().size());
    press(Alert.DISMISS_COMMAND);
    assertEquals(0, ((List) press(Shopper.BACK_CMD)).size());
    press(Shopper.BACK_CMD);
    // By the time All is chosen again from the main list, the nine default groups are back and
    // their lists work as usual.
    assertEquals(9, ((List) choose(ALL)).size());
    ((List) choose(0)).setSelectedIndex(0, true);
    assertTrue(press(Shopper.BACK_CMD) instanceof CategoryList);
  }

  @Test
  public void namesOutsideAsciiSurviveTheStore() throws Exception {
    // Mixes characters beyond ASCII from several Unicode blocks, so a store that kept only single
    // bytes would not give back the same string.
    String name = "K\u00e4se \u0421\u044b\u0440 \u20ac\uff21";
    start();
    choose(ALL);
    choose(3);
    press(Shopper.ADD_CMD);
    enter(name);
    press(Shopper.QUIT_CMD);
    start();
    choose(ALL);
    // Dairy holds four default products, so the added name is the fifth row.
    assertEquals(name, ((List) choose(3)).getString(4));
  }

  @Test
  public void bothLocalesKeepTheirArraysParallel() {
    String[] names = {"Russian", "English"};
    for (int i = 0; i < names.length; i++) {
      Locale l = new Locale(names[i]);
      // Category names, product lists and icons are indexed together, as are the three action,
      // reset and explanation arrays, so the lengths must match.
      assertEquals(9, l.categories.length);
      assertEquals(9, l.products.length);
      assertEquals(9, l.categoryIcons.length);
      assertEquals(3, l.actionNames.length);
      assertEquals(3, l.resetTypes.length);
      assertEquals(3, l.resetExplanation.length);
    }
  }
}
