/*
 * Offers the three reset choices from Locale and runs the matching bulk action on the shared store
 * when one is chosen. It then confirms with an info alert that returns to this list.
 */
package midp.shopper;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class ResetList extends List implements CommandListener
{ 
    /**
     * Alert display time in milliseconds.
     */
    static final int ALERT_TIMEOUT = 4000; 
    
    public ResetList() {
	super(Locale.current.reset, List.IMPLICIT, Locale.current.resetTypes, null);
	setCommandListener(this);
	addCommand(Shopper.SELECT_CMD);
	addCommand(Shopper.BACK_CMD);
    }
    
    public void commandAction(Command c, Displayable d) {
	if (c == Shopper.BACK_CMD) {
	    Shopper.goBack();
	} else { 
	    int index = getSelectedIndex();
	    // The case numbers follow the order of Locale.resetTypes, which also supplies the alert
	    // title looked up below.
	    switch (index) { 
	    case 0: 
		Shopper.getInstance().restoreData(); 
		break;
	    case 1: 
		Shopper.getInstance().clearData(); 
		break;
	    case 2:
		Shopper.getInstance().setData();
		break;
	    }
	    showAlert(Locale.current.resetTypes[index], 
		      Locale.current.resetExplanation[index]);
	}
    }

    private final void showAlert(String title, String text) { 
	Alert alert = new Alert(title);
	alert.setTimeout(ALERT_TIMEOUT);
	alert.setString(text);
	alert.setType(AlertType.INFO);
	// Passing this as the next displayable brings the list back once the alert times out or is
	// dismissed.
	Display.getDisplay(Shopper.getInstance()).setCurrent(alert, this); 
    } 
}
