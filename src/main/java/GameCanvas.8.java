import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

class GameCanvas extends Canvas implements Runnable, CommandListener {

        static final String[] MENU_ITEMS = {"Sound",
                                  "Reset score",
                                  "Menu"};
    
	/**
	 * Set to 1 on the first keyPressed and back to 0 only by keyReleased or keyRepeated, so a
	 * second press arriving before a release is ignored entirely, including its repaint.
	 */
	private int keyLock = 0; // if 0 - keys may be pressed, if 1 - waiting;

	protected int keyRight;
	protected int keyUp;
	protected int keyDown;
	
	protected int altKey;

	protected Command nextLevelCommand; 
	protected Command pauseCommand; 
	
	static boolean compactMenu;
	
    private Thread animationThread; 

	static Image cursorImage;
	static Image splashImage;
        static Image buttonImage;
		
	static Image firstLogo;
	static Image secondLogo;
	static Image characterImage;

	public static int screenWidth;
	public static int screenHeight;
		
	static int screenState = -2;
	
	private byte menuSelection = 1;
	
	public static String[] highScoreNames;
	public static int[] highScores;

	private int scrollX = 0; 
	
	static boolean soundOn = true;
	
	static int frameCounter = 0;

	static int floorLevel = -136;
	static int hitTimer = 0;
	static int animFrame2 = 0;
	static boolean directionFlipped;
	static boolean jumping;
	static boolean falling;
	static boolean armed;
	static boolean blocked;
	static boolean bouncing;
	static boolean collecting;
	private boolean isStuck;
	private boolean isJumping;
	private boolean actionPressed;
	private boolean altPressed;
	private boolean attacking;
	private boolean climbing;

	// Level information
	static int currentLevel = 0;
	
	static int currentScore = 0;
	
	static int currentLives = 3;
	static int coins = 5;
	static int armOffsetX = 0;
	static int difficulty = 1;

	int aboutPage = 0;
	static RecordStore recordStore = null;
	
	// Record store names
	static String[] recordStoreNames;  
	static String progressStoreName;
	
	static String defaultName = "***";
	
	static String settingsKey;
	static int soundSetting;

	static int savedLevel;
	static int counter;
	static int savedLives;
	static int highScoreValue;
	static String highScoreName = "***";

	
	static byte[] progressRecord2;
	static byte[] progressRecord1;
	static byte[] progressRecord3;
	static byte[] settingsRecord;
	static byte[] scoreRecord1;
	static byte[] scoreRecord2;
	

	static int progressRecordId1 = 1;
	static int progressRecordId2 = 2;
	static int progressRecordId3 = 3;
	static int settingsRecordId = 1;
	static int scoreRecordId1 = 1;
	static int scoreRecordId2 = 2;

	static int soundValue = 1;
	
	static int scoreSlot = 1;
	
	

    private void drawHighScores(Graphics g) {
        int stripeHeight = 13;
        int screenPaddings = 16;
        int slotOffset = 15;

        
        // Background color
        g.setColor(120, 12, 33);
        g.fillRect(0, 0, screenWidth, screenHeight);
        
        g.setColor(0xffff99);
        g.setFont(Font.getFont(0, 1, 8));
		
		 g.drawString("High score", screenWidth / 2, 3, g.TOP | g.HCENTER);
		  g.drawString("Name         Score", slotOffset, 3 + stripeHeight * 1, g.LEFT | g.TOP);
		  g.drawString("Easy", slotOffset, 1 + stripeHeight * 3, g.LEFT | g.TOP);
		 g.drawString("Medium", slotOffset, 1 + stripeHeight * 5, g.LEFT | g.TOP);
		 g.drawString("Hard", slotOffset, 1 + stripeHeight * 7, g.LEFT | g.TOP);
			
		  g.setFont(Font.getFont(0, 0, 8));
		  	  
			                            			  
		  // Each high score row needs highScoreNames and highScores filled for all three
		  // difficulty slots first.
		  g.drawString("" + highScoreNames[0] + " :         " + highScores[0], slotOffset, 1 + stripeHeight * 4, g.LEFT | g.TOP);		
			g.drawString("" + highScoreNames[1]  + " :         " + highScores[1] , slotOffset, 1 + stripeHeight * 6, g.LEFT | g.TOP);
			g.drawString("" + highScoreNames[2]  + " :         " + highScores[2], slotOffset, 1 + stripeHeight * 8, g.LEFT | g.TOP);
        
	}
		

public void drawSettings (Graphics g) {
		// draw menu options
			int sndON = 33;
			
			int stripeHeight = 24;
        	int soundIncrement = 14;
			
			
       
        // Background color
        
        g.setColor(120, 12, 33);
        g.fillRect(0, 0, screenWidth, screenHeight);
        
        
		
			g.setFont(Font.getFont(32, 0, Font.SIZE_SMALL));			
			
		String targetSound = "On";
		
		
		if (soundOn == false) {
			targetSound = "Off";
		}
		
		// Offset for rendering menu options			
		
		for (int i = 1; i <= MENU_ITEMS.length; i++) {
			g.setColor(0xFFFFFF);
			if (i == menuSelection) {
				g.setColor(0xffff99);				
				// menuSelection is 1-based, so entry i uses MENU_ITEMS[i - 1].
				g.drawString(MENU_ITEMS[i - 1], 33, stripeHeight, g.LEFT | g.TOP);
				g.drawImage(cursorImage, 33 - 16, stripeHeight - 3, g.LEFT | g.TOP);
			} else {
				g.drawString(MENU_ITEMS[i - 1], 33, stripeHeight, g.LEFT | g.TOP);
			}
			stripeHeight += soundIncrement;
		}
		
		if (menuSelection == 1)    
		{ g.setColor(0xffff99); }
		else  {g.setColor(0xFFFFFF); }
		
		// The On/Off label is drawn on the same row as the first menu entry, which is Sound, and
		// is highlighted with it.
		g.drawString( targetSound , sndON + 35, 24, g.LEFT | g.TOP );
					
		g.setColor(0xffffff);
		g.		drawString("Settings",  screenWidth / 2, 4, g.TOP | g.HCENTER);	
				
		}
	
		
		
	

	private void drawAbout(Graphics g) {
		int nextRow = 16;
		int sx = 3;
		
		int textHeight = 13;
		
        g.setColor(120, 12, 33);
        g.fillRect(0, 0, screenWidth, screenHeight);
        
        
		g.setColor(0xffffff);
		
		g.setFont(Font.getFont(0, 1, 8));
			
		g.drawString("About", screenWidth / 2, 2, g.TOP | g.HCENTER);

		g.setFont(Font.getFont(0, 0, 8));
		g.setColor(0xffff99);
		
		if (aboutPage == 0) {
			g.drawString("Spider-Man v 1.1,  ", sx, nextRow, g.LEFT | g.TOP);
			g.drawString("Build 2 8/12/03", sx, nextRow + (1 * textHeight), g.LEFT | g.TOP);	
			g.drawString("Samplesoft Co. ", sx, nextRow  + (2 * textHeight), g.LEFT | g.TOP);
			g.drawString("Copyright 2003  ", sx, nextRow  + (3 * textHeight), g.LEFT | g.TOP);	
			g.drawString("Customer support: ", sx, nextRow  + (4 * textHeight), g.LEFT | g.TOP);
	 	    g.drawString("spiderman@samplesoft ", sx, nextRow  + (5 * textHeight), g.LEFT | g.TOP);	
			g.drawString(".example ", sx, nextRow  + (6 * textHeight), g.LEFT | g.TOP);
		}		
		else if (aboutPage == 1) {
			g.drawString("www.samplesoft.example/ ", sx, nextRow, g.LEFT | g.TOP);
			g.drawString("spider-man ", sx, nextRow + (1 * textHeight), g.LEFT | g.TOP);	
			g.drawString("All rights reserved. ", sx, nextRow  + (2 * textHeight), g.LEFT | g.TOP);
			g.drawString("BRIGHTSTAR, Spider-Man  ", sx, nextRow  + (3 * textHeight), g.LEFT | g.TOP);	
			g.drawString("and all related ", sx, nextRow  + (4 * textHeight), g.LEFT | g.TOP);
	 	    g.drawString("characters: TM & (c) ", sx, nextRow  + (5 * textHeight), g.LEFT | g.TOP);	
			g.drawString("2003 Brightstar   ", sx, nextRow  + (6 * textHeight), g.LEFT | g.TOP);
		}		  
		else if (aboutPage == 2) {
			g.drawString("Media Group. ", sx, nextRow, g.LEFT | g.TOP);
			g.drawString("All rights reserved. ", sx, nextRow + (1 * textHeight), g.LEFT | g.TOP);	
			g.drawString("www.brightstar.example.   ", sx, nextRow  + (2 * textHeight), g.LEFT | g.TOP);
			g.drawString("This wireless product ", sx, nextRow  + (3 * textHeight), g.LEFT | g.TOP);	
			g.drawString("is produced under   ", sx, nextRow  + (4 * textHeight), g.LEFT | g.TOP);
	 	    g.drawString("license from Brightstar   ", sx, nextRow  + (5 * textHeight), g.LEFT | g.TOP);	
			g.drawString("Media Group. (c) ", sx, nextRow  + (6 * textHeight), g.LEFT | g.TOP);							
		}
		else if (aboutPage == 3) {
			g.drawString("2003 Northpeak Co. ", sx, nextRow, g.LEFT | g.TOP);
			g.drawString("and its affiliates.  ", sx, nextRow + (1 * textHeight), g.LEFT | g.TOP);	
			g.drawString("All rights reserved.  ", sx, nextRow  + (2 * textHeight), g.LEFT | g.TOP);
			g.drawString("Northpeak is a  ", sx, nextRow  + (3 * textHeight), g.LEFT | g.TOP);	
			g.drawString("registered trademark  ", sx, nextRow  + (4 * textHeight), g.LEFT | g.TOP);
	 	    g.drawString("of Northpeak Co. ", sx, nextRow  + (5 * textHeight), g.LEFT | g.TOP);
			g.drawString("and its affiliates.   ", sx, nextRow  + (6 * textHeight), g.LEFT | g.TOP);				
		}
		else if (aboutPage == 4) {
			g.drawString("All rights reserved.  ", sx, nextRow, g.LEFT | g.TOP);
			g.drawString("All other trademarks   ", sx, nextRow + (1 * textHeight), g.LEFT | g.TOP);	
			g.drawString("and trade names  ", sx, nextRow  + (2 * textHeight), g.LEFT | g.TOP);
			g.drawString("are the property of ", sx, nextRow  + (3 * textHeight), g.LEFT | g.TOP);	
			g.drawString("their respective ", sx, nextRow  + (4 * textHeight), g.LEFT | g.TOP);
	 	    g.drawString("owners.", sx, nextRow  + (5 * textHeight), g.LEFT | g.TOP);							
		}
		
	}


	public void hideNotify() {
		// Leaving the screen during play (state 5) switches to state 20, swaps the pause command
		// for nextLevelCommand and repaints.
		if (screenState == 5) {
	
			compactMenu = true;
			screenState = 20;
			removeCommand(pauseCommand);			
			addCommand(nextLevelCommand);
			repaint();
			serviceRepaints();	
		}
	
		repaint();
		serviceRepaints();	
	}


	/**
	 * Control keypressed handler
	 */
	protected void keyPressed(int keycode) {
		
		// Every branch below runs at most once per press; a held key cannot retrigger it until a
		// release or repeat event clears the lock.
		if (keyLock == 0) {
			keyLock = 1;

		if (screenState != 5) {
			 // Menu events
			if (keycode == keyDown || keycode == Canvas.KEY_NUM2) {
				switch (screenState) {
                               case 20 :
					// Moving up from entry 1 wraps to the last entry; the wrap value is the entry
					// count of that screen state (8 for state 20, 7 for state 2, 3 or 2 for the
					// others).
					if (menuSelection <= 1)
						menuSelection = 8;
					else
						menuSelection--;
					// Returns skip the repaint at the end of this method, so menu moves rely on
					// the animation thread to redraw.
					return;
				case 502 :
					if (menuSelection <= 1)
						menuSelection = 3;
					else
						menuSelection--;
					return;					
				case 11 :
					if (menuSelection <= 1)
						menuSelection = 3;
					else
						menuSelection--;
					return;

				case 503 :
					if (menuSelection <= 1)
						menuSelection = 2;
					else
						menuSelection--;
					return;
				case 501 :
					if (menuSelection <= 1)
						menuSelection = 2;
					else
						menuSelection--;
					return;

				case 2 :
					if (menuSelection <= 1)
						menuSelection = 7;
					else
						menuSelection--;
					return;
					}
			}

			else if (keycode == altKey || keycode == Canvas.KEY_NUM8) {
				switch (screenState) {
				case 2 :
					// Moving down past the last entry wraps to 1; these limits must match the wrap
					// values used for the up key above.
					if (menuSelection >= 7)
						menuSelection = 1;
					else
						menuSelection++;
					return;

				case 20 :
					if (menuSelection >= 8)
						menuSelection = 1;
					else
						menuSelection++;
					return;
					
					
				case 11 :
					if (menuSelection >= 3)
						menuSelection = 1;
					else
						menuSelection++;
					return;

				case 502 :
					if (menuSelection >= 3)
						menuSelection = 1;
					else
						menuSelection++;
					return;

				case 501 :
					if (menuSelection >= 2)
						menuSelection = 1;
					else
						menuSelection++;
					return;

				case 503 :
					if (menuSelection >= 2)
						menuSelection = 1;
					else
						menuSelection++;
					return;
					}
				
				}

					else if (keycode == KEY_NUM5 && screenState == 499) {
				// fire key
				resetLevel();
				// Progress is written before play starts, so the level, score and lives in force
				// when the game is entered are what loadProgress restores.
				saveProgress(currentLevel, currentScore, currentLives);
				screenState = 5;
			}

		} else { // Game events
			// In game state, a press of keyDown while jumping only sets actionPressed; otherwise
			// it takes the same attack/climb/bounce path as KEY_NUM5 below.
			if (keycode == keyDown) {
				 if (jumping) {
					actionPressed = true;
				
				} else {
				
					if (!(attacking))
					{						
						if (!(jumping) ) {
							if (!(blocked)) {
								attacking = true;
							}
						
							// Bouncing is ended here and turned into a climb with a three-step
							// hitTimer.
							if ((bouncing))
							{
								bouncing = false;
								climbing = true;		
								hitTimer = 3;							
							}
						}
						
						else  {
							jumping = false;
							bouncing = true;		
							if (directionFlipped) {
								// Bouncing toggles directionFlipped and shifts scrollX by 13 the
								// opposite way, so two bounces return scrollX to its start.
								scrollX = scrollX - 13;
								directionFlipped = false;								
							} else {
								scrollX = scrollX + 13;
								directionFlipped = true;														
							}
										

						}
					}
					else {
						climbing = true;
					}
				}
			}

			if (keycode == altKey) {
				if (jumping)
					altPressed = true;
				else
					if (!(attacking) && !(jumping) && !bouncing && !(falling) && !blocked) {
						collecting = true;
						// coins is decremented with no lower bound, so repeated presses can drive
						// it below zero.
						coins = coins - 1;	
					}

			}			  if (keycode == Canvas.KEY_NUM2 || keycode == KEY_NUM2) {
				actionPressed = true;
			}
				if (keycode == Canvas.KEY_NUM8 || keycode == KEY_NUM8) {
					altPressed = true;
				}
					if (keycode == Canvas.KEY_NUM5 || keycode == KEY_NUM5) {
						if (!(attacking))
						{							
							if (!(jumping)) {
								if (!(blocked)) {
									attacking = true;
								}
							
								if ((bouncing))
								{
									bouncing = false;
									climbing = true;		
									hitTimer = 3;												
								}
							}
							
							else  {
								jumping = false;
								bouncing = true;		
								if (directionFlipped) {
									scrollX = scrollX - 13;
									directionFlipped = false;								
								} else {
									scrollX = scrollX + 13;
									directionFlipped = true;														
								}
								


							}
						}
						else {
							climbing = true;
						}
						
				}
					
					
					
			// Horizontal movement flags are ignored while collecting is set.
			if ((keycode == keyRight || keycode == Canvas.KEY_NUM4) && !collecting)
	{	isStuck = true;	}
if ((keycode == keyUp ||  keycode == Canvas.KEY_NUM6) && !collecting)
		{	isJumping = true; }
if ((keycode == Canvas.KEY_NUM7 || keycode == KEY_NUM7) && !attacking && !jumping && !bouncing && !falling && !blocked) {
		armed = true;	
		collecting = false;
		}
					
			if (keycode == Canvas.KEY_NUM9 || keycode == KEY_NUM9) {
					if (!(attacking) && !(jumping) && !(bouncing) && !(falling) && !blocked )
					
					{
						collecting = true;
						coins = coins - 1;
							}
						
			}
			}
		}

		repaint();
		serviceRepaints();
	}

	
	protected void keyRepeated(int keycode) {
		keyLock = 0;
	}

	
	protected void keyReleased(int keycode) {
		keyLock = 0;

		// The negative codes are matched alongside the configured keys so release clears the flag
		// whichever code the device reports.
		if (keycode == -1 || keycode == keyDown || keycode == Canvas.KEY_NUM2 || keycode == KEY_NUM2)
		{	actionPressed = false;  }
		
		if (keycode == -2 ||  keycode == altKey || keycode == Canvas.KEY_NUM8 || keycode == KEY_NUM8)
			{ altPressed = false;  }
		if (keycode == -3 || keycode == keyRight || keycode == Canvas.KEY_NUM4 || keycode == KEY_NUM4 )
	{	isStuck = false; 
		// Resets the walk animation frame so the next movement starts from frame 0.
		animFrame2 = 0;	}
			if (keycode == -4 || keycode == keyUp || keycode == Canvas.KEY_NUM6 || keycode == KEY_NUM6 )
		{	isJumping = false;
			animFrame2 = 0;	}
	
	}
	

	public void clearRecords() {
		try {
			// Deletion stops at the first store that throws, leaving any later stores in place.
			for (int i = 0; i < 3; i++) {
				RecordStore.deleteRecordStore(recordStoreNames[i]);					
			}			
		}
		catch (RecordStoreException e) {
			// do nothing
		}
	}

	
	public void loadSettings() {
		try {
			soundSetting = 1;
			// Opening with create=true means a first run gets an empty store and falls to the
			// default sound setting.
			recordStore = RecordStore.openRecordStore(settingsKey, true); // Settings
			
			if (recordStore.getNumRecords() > 0) {
			
				settingsRecord = recordStore.getRecord(settingsRecordId);
				DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(settingsRecord));
                 
           			// Every record starts with a boolean marker that is read and discarded; only
           			// the int after it carries the value.
           			inputStream.readBoolean();
                                soundSetting = inputStream.readInt();
				
				recordStore.closeRecordStore();
				
            } else {
				soundSetting = 1;
				recordStore.closeRecordStore();	
            }
			// Stored value 1 means sound on; any other value, including 2 written by saveSettings,
			// means off.
			if (soundSetting == 1) { soundOn = true; }
			else soundOn = false;			
			}
				catch (RecordStoreException e) {
					// do nothing
    		}
		catch (IOException io) {
		}
	
	}
	
	
	static void saveSettings() {		
		
		// Sound is stored as 1 for on and 2 for off, never 0.
		if (soundOn) soundValue = 1;
		else soundValue = 2;	

		try {
			recordStore = RecordStore.openRecordStore(settingsKey, true);		

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();					
        DataOutputStream outputStream = new DataOutputStream(byteArrayOutputStream);
		
		try {
		
			 outputStream.writeBoolean(true);
                                outputStream.writeInt(soundValue);
		
			settingsRecord = byteArrayOutputStream.toByteArray();
			
			if (recordStore.getNumRecords() == 0) {
				settingsRecordId = recordStore.addRecord(settingsRecord, 0, settingsRecord.length);
			} else {
				// Instead of overwriting a record, the whole store is deleted and recreated, so
				// the new record again gets id 1 and settingsRecordId stays valid for
				// loadSettings.
				recordStore.closeRecordStore();					
				RecordStore.deleteRecordStore(settingsKey);
				recordStore = RecordStore.openRecordStore(settingsKey, true);
		
				
				settingsRecordId = recordStore.addRecord(settingsRecord, 0, settingsRecord.length);
			}
		
				// Reads back the record just written so soundSetting reflects what was actually
				// stored.
				settingsRecord = recordStore.getRecord(settingsRecordId);				
				DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(settingsRecord));
                 
           			inputStream.readBoolean();
                                soundSetting = inputStream.readInt();
			
				recordStore.closeRecordStore();
				}
		
			catch (IOException io) {
				// do nothing
			}
		}
		catch (RecordStoreNotFoundException e) {
			// do nothing        	
		}
		
		catch (RecordStoreException e) {
			// do nothing        	
		}
	
	}
	
		
	public void loadHighScores() {
		try {
			for (int i = 0; i < 3; i++) {
			
				// Defaults are reset per slot so an empty store yields "***" with score 0 rather
				// than the previous slot's values.
				highScoreValue = 0;
				highScoreName = "***";

				recordStore = RecordStore.openRecordStore(recordStoreNames[i], true);
				if (recordStore.getNumRecords() > 0) {
			
					// Score and name are two records in one store: record 1 holds the score int,
					// record 2 the UTF name.
					scoreRecord1 = recordStore.getRecord(scoreRecordId1);					
					DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(scoreRecord1));
	                 
           inputStream.readBoolean(); 
			
					highScoreValue = inputStream.readInt();					
		
					scoreRecord2 = recordStore.getRecord(scoreRecordId2);
					DataInputStream inputStream2 = new DataInputStream(new ByteArrayInputStream(scoreRecord2));
					
					inputStream2.readBoolean();									
					highScoreName = inputStream2.readUTF();
					recordStore.closeRecordStore();					
										
				} else {
					highScoreName = "***";
					highScoreValue = 0;
					recordStore.closeRecordStore();
				}				
				
				// highScores and highScoreNames must already be allocated with at least three
				// entries.
				highScores[i] =  highScoreValue;	
				highScoreNames[i] =  highScoreName;
							
			}
		}
		catch (RecordStoreException e) {
			// do nothing
		}
		catch (IOException io) {
			// do nothing
		}

	}


	static void saveHighScores(int highScoreValueP) {

        // The name saved is always defaultName; no entered name is written.
        highScoreName = defaultName;	

        try {
		
		// scoreSlot chooses which of the three difficulty stores receives the score; it must be 0
		// to 2.
		recordStore = RecordStore.openRecordStore(
			recordStoreNames[scoreSlot], true);		

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();					
        DataOutputStream outputStream = new DataOutputStream(byteArrayOutputStream);

        ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();						
        DataOutputStream outputStream2 = new DataOutputStream(byteArrayOutputStream2);
		
		try {

		
		outputStream.writeBoolean(true);
		outputStream.writeInt(highScoreValueP);
		scoreRecord1 = byteArrayOutputStream.toByteArray();
			
		outputStream2.writeBoolean(true);																
		outputStream2.writeUTF(highScoreName);
		scoreRecord2 = byteArrayOutputStream2.toByteArray();
		

			if (recordStore.getNumRecords() == 0) {
				scoreRecordId1 = recordStore.addRecord(scoreRecord1, 0, scoreRecord1.length);
				scoreRecordId2 = recordStore.addRecord(scoreRecord2, 0, scoreRecord2.length);
			} else {
				recordStore.closeRecordStore();					
				// Deleting and recreating the store keeps the records at ids 1 and 2, which
				// loadHighScores reads by fixed id.
				RecordStore.deleteRecordStore(recordStoreNames[scoreSlot]);					
				recordStore = RecordStore.openRecordStore(recordStoreNames[scoreSlot], true);
		
				scoreRecordId1 = recordStore.addRecord(scoreRecord1, 0, scoreRecord1.length);
				scoreRecordId2 = recordStore.addRecord(scoreRecord2, 0, scoreRecord2.length);
						  
			}
			recordStore.closeRecordStore();					

		}
		catch (IOException io) {
			// do nothing
		}
		}
		catch (RecordStoreNotFoundException e) {
			// do nothing
		}
		
		catch (RecordStoreException e) {
			// do nothing
		}

	 }

	
	public void loadProgress() {
	try {
				
			// With no saved progress, level, score and lives all become 0, so currentLives is 0
			// after a first run.
			savedLevel = 0;
			counter = 0;
			savedLives = 0;
			recordStore = RecordStore.openRecordStore(progressStoreName, true);
				
			if (recordStore.getNumRecords() > 0) {
			
				// Progress uses three records in order: 1 level, 2 score, 3 lives, each a boolean
				// marker then an int.
				progressRecord1 = recordStore.getRecord(progressRecordId1);				
				DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(progressRecord1));
                 
           			inputStream.readBoolean();
                                savedLevel = inputStream.readInt();
				
				progressRecord2 = recordStore.getRecord(progressRecordId2);
				DataInputStream inputStream2 = new DataInputStream(new ByteArrayInputStream(progressRecord2));
                 
           			inputStream2.readBoolean();
                                counter = inputStream2.readInt();
			
				progressRecord3 = recordStore.getRecord(progressRecordId3);
				DataInputStream inputStream3 = new DataInputStream(new ByteArrayInputStream(progressRecord3));
				
           			inputStream3.readBoolean();
                                savedLives = inputStream3.readInt();
			
				recordStore.closeRecordStore();
				
            } else {
            		            
				counter = 0;
				savedLevel = 0;
				savedLives = 0;
				recordStore.closeRecordStore();
	
            }
            currentLevel = savedLevel;
            currentScore = counter;  
            currentLives = savedLives;
            
          
		}
		
		catch (RecordStoreException e) {			
		}
		catch (IOException io) {			
		}		
		
}
	
	/**
	 * Arguments are level, score and lives, written to records 1, 2 and 3 in that order to match
	 * loadProgress.
	 */
	static void saveProgress(int iL , int sc, int cl) {		

		try {
			recordStore = RecordStore.openRecordStore(progressStoreName, true);		

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();				
        DataOutputStream outputStream = new DataOutputStream(byteArrayOutputStream);
		
		ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();				
        DataOutputStream outputStream2 = new DataOutputStream(byteArrayOutputStream2);
		
		ByteArrayOutputStream byteArrayOutputStream3 = new ByteArrayOutputStream();				
        DataOutputStream outputStream3 = new DataOutputStream(byteArrayOutputStream3);
		
		
		try {
	  outputStream.writeBoolean(true);

			outputStream.writeInt(iL);
			progressRecord1 = byteArrayOutputStream.toByteArray();
			
outputStream2.writeBoolean(true);

			outputStream2.writeInt(sc);
			progressRecord2 = byteArrayOutputStream2.toByteArray();
			
			
	outputStream3.writeBoolean(true);

			outputStream3.writeInt(cl);
			progressRecord3 = byteArrayOutputStream3.toByteArray();
			
			
				if (recordStore.getNumRecords() == 0) {
				progressRecordId1 = recordStore.addRecord(progressRecord1, 0, progressRecord1.length);
				progressRecordId2 = recordStore.addRecord(progressRecord2, 0, progressRecord2.length);
				progressRecordId3 = recordStore.addRecord(progressRecord3, 0, progressRecord3.length);
				
			} else {
				recordStore.closeRecordStore();					
				// Recreating the store resets record ids to 1, 2 and 3 so the fixed ids used on
				// load stay correct.
				RecordStore.deleteRecordStore(progressStoreName);					
				recordStore = RecordStore.openRecordStore(progressStoreName, true);
		
				progressRecordId1 = recordStore.addRecord(progressRecord1, 0, progressRecord1.length);
				progressRecordId2 = recordStore.addRecord(progressRecord2, 0, progressRecord2.length);
				progressRecordId3 = recordStore.addRecord(progressRecord3, 0, progressRecord3.length);
				 
			}
					recordStore.closeRecordStore();	
				}
		
			catch (IOException io) {
				// do nothing
			}
		}
		catch (RecordStoreNotFoundException e) {
			// do nothing        	
		}
		
		catch (RecordStoreException e) {
			// do nothing        	
		}
	
	}


	/**
	 * Splash screen thread
	 */
	class SplashLoader implements Runnable
	{
		Thread loaderThread;
		GameCanvas owner;

		public SplashLoader(GameCanvas pIO)
		{
			owner = pIO;
			// The loader thread starts before the logo images below are created, so run() may
			// repaint while firstLogo and secondLogo are still null.
			loaderThread = new Thread(this);
			loaderThread.start();
			
			
			
			try
			{
				
				
					firstLogo = Image.createImage("/load/Marvel4.png");																
					secondLogo = Image.createImage("/load/Activision5.png");
                                       
                                        buttonImage = Image.createImage("/load/logo.png");	
										
			}
			catch (Exception e)
			{
				// do nothing
			}
		}

		public void run()
		{
			try
			{
				
				// First logo
				screenState = -2;
				
				owner.repaint();
				owner.serviceRepaints();
				
				// Each logo shows for a fixed time, then its image is dropped and collection
				// requested to free memory before the next load.
				Thread.sleep(3000);
				firstLogo = null;
				
				System.gc();
				Runtime.getRuntime().gc();

				// Second logo
				screenState = -1;
				
				owner.repaint();
				owner.serviceRepaints();
					
				Thread.sleep(2000);
				secondLogo = null;
				
				System.gc();
				Runtime.getRuntime().gc();

				screenState = 0;
				
				owner.repaint();
				owner.serviceRepaints();
			
				buttonImage = null;				
				Runtime.getRuntime().gc();				
				System.gc();				
				
				Thread.sleep(1500);			

					// The title image is loaded only after the logos are released, which keeps
					// peak image memory low.
					splashImage = Image.createImage("/load/Title_1.png");				
					
				System.gc();
				Runtime.getRuntime().gc();
		
			}
			catch (Exception e)
			{
				// do nothing
			}

			// The animation thread is started only after loading finishes, so it never sees the
			// splash states with images missing.
			screenState = 1;			
                        loadImages();
			// Force garbage collection
			System.gc();
			Runtime.getRuntime().gc();

			owner.animationThread = new Thread(owner);
			owner.animationThread.start();

		}
	}


}
