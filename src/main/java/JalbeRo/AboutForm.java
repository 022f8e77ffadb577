/*
 * Shows a form with descriptive text, a link to the home page and an Exit command, and listens
 * both to its own commands and to the link's item command. Exit returns control through the app
 * singleton's exitAbout. Activating the link asks the platform to open the fixed address, and a
 * failure is reported through errorMsg.
 */
package JalbeRo;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

/**
 * Class for rendering the "About DviKr-Checkers" form. User can click
 * the hyperlink for going to the Website for requesting the full version.
 */
public class AboutForm extends Form
	implements CommandListener, ItemCommandListener
{
	private Command m_cmdExit;

	private static final String HOME_PAGE_HYPERLINK = 
		"http://games.example/checkers";

	/**
	 * Constructor
	 */
	public AboutForm()
	{
		super("About DviKr Checkers");

		append(new StringItem("", 
			"DviKr-Checkers is a J2ME implementation of the popular " +
			"Checkers (or Draughts) game.  This is a trial version " + 
			"of the game and supports only 4 pieces per side.  For " +
			"more details and full version of the game, please visit: "));

		StringItem hyperLink = new StringItem("", 
			HOME_PAGE_HYPERLINK, Item.HYPERLINK);
		// A default command lets the device's select action on the link reach
		// commandAction(Command, Item) without a separate menu entry.
		hyperLink.setDefaultCommand(new Command("HomePage", Command.ITEM, 0));
		hyperLink.setItemCommandListener(this);
		append(hyperLink);

		m_cmdExit = new Command("Exit", Command.EXIT, 0);
		addCommand(m_cmdExit);
		setCommandListener(this);
	}

	/**
	 * Command handling method
	 */
	public void commandAction(Command c, Displayable d)
	{
		if(c == m_cmdExit)
		{
			JalbeRoApp theApp = JalbeRoApp.getInstance();
			theApp.exitAbout();
		}
	}

    /**
     * Only the link registers this form as its item listener, so the command is not checked.
     */
    public void commandAction(Command c, Item i)
    {
        JalbeRoApp theApp = JalbeRoApp.getInstance();
        try {
            theApp.platformRequest(HOME_PAGE_HYPERLINK);
        } catch (ConnectionNotFoundException connException) {
            // The platform cannot handle the address, so the failure is shown to the user instead
            // of being thrown.
            theApp.errorMsg("Failed to open - " + HOME_PAGE_HYPERLINK);
        }
    }
}
