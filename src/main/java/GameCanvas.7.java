import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that paints the menu screens and the three board panels. Images and most state are
 * static, so every instance shares them.
 */
class GameCanvas extends Canvas implements Runnable, CommandListener {


	/**
	 * Used only while soundOn is true, when the lever fires.
	 */
	SoundManager controller;

	
	//Menu cursor
	static Image cursorImage;
	static Image buttonImage;
	static Image brickImage;
	static Image tileImage;
	static Image panelLeftImage;
	static Image panelRightImage;
	static Image cardImage, sideImage, emblemImage, ledgeImage, blockImage;

	/**
	 * These must be loaded before any draw method runs. Width and height are read from several of
	 * these images during layout.
	 */
	static Image backdropImage, floorImage, doorImage;

	
	//Current Screen Width and Height
	public static int screenWidth;
	public static int screenHeight;
	
	/**
	 * Menu entries are numbered from 1, and the draw methods compare against 1 and 2.
	 */
	private byte menuSelection = 1;
	
	//Offsets applied to the rectangles tested in hitTest
	private int scrollX = 0;
	private int scrollY = 0;
	static boolean soundOn = true;
	static int cameraX = 0;
	static int cameraShift = 0;
	static int timeLeft = 50;
	static boolean actionFired, noSaveMessage;
	static int difficulty = 1;
	

	byte moveMode;
	/**
	 * A byte counter. drawSelectMenu resets it before it can pass 16.
	 */
	static byte messageTimer = 0;
	/**
	 * Help page index. Only 0 through 3 have text in drawHelpScreen.
	 */
	int helpPage = 0;

	/**
	 * Draws the lever board and also runs the lever hit check. It changes actionFired, timeLeft
	 * and moveMode, so painting has side effects.
	 */
	private void drawGameBoard(Graphics screen, int rotationAngleX, int rotationAngleY, int verticalOffset)
	{
		int baseY = -148;

		//	Boundary brick: Here, the image is being clipped and drawn
		screen.setClip(verticalOffset + 2 + rotationAngleX, baseY - 25 + rotationAngleY + 304 - 22, 66, 45);
		// The clip starts 3 px below the image top (-22 against -25), so the brick's top rows are
		// cut off. This bottom brick sits at offset 304 - 25 = 279, which is 25 px above the slot
		// a ninth loop brick would take.
		screen.drawImage(brickImage, verticalOffset + 2 + rotationAngleX, baseY - 25 + rotationAngleY + 304 - 25, Graphics.TOP|Graphics.LEFT);
		// setClip replaces the clip rather than intersecting it, so it is restored to full screen
		// after each clipped piece. Otherwise later draws would be cut to this 66x45 box.
		screen.setClip(0, 0, screenWidth, screenHeight);


		//	Left Boundary Bricks: Here, the image is being clipped and drawn
		screen.setClip(verticalOffset + 2 + rotationAngleX, baseY - 25 + rotationAngleY, 66, 327);
		// Eight bricks on a 38 px pitch cover 304 px of the 327 px clip.
		for (int i = 0; i < 8; i++)
		{
			screen.drawImage(brickImage, verticalOffset + 2 + rotationAngleX, baseY - 25 + rotationAngleY + i * 38, Graphics.TOP|Graphics.LEFT);
		}
		screen.setClip(0, 0, screenWidth, screenHeight);

			
		//	Main Board: Here, the area is being clipped and filled
		screen.setClip(verticalOffset + 24 + rotationAngleX, baseY - 17 + rotationAngleY, 128, 320);
		screen.setColor(0xac9d95);
		// The fill is sized as 7 by 9 tiles but only shows inside the 128x320 clip set above.
		screen.fillRect(verticalOffset + 24 + rotationAngleX, baseY + rotationAngleY - 17, 7 * tileImage.getWidth(), 9 * tileImage.getHeight());
		screen.setClip(0, 0, screenWidth, screenHeight);


		//	Now, side panels are added here
		for (int i = 0; i < 3; i++)
		{
			// Each row has three left/right pairs on a 44 px pitch, with the right piece 14 px
			// right of the left.
			screen.drawImage(panelLeftImage, verticalOffset + 28 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY, Graphics.TOP|Graphics.LEFT);
			screen.drawImage(panelRightImage, verticalOffset + 28 + 14 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY, Graphics.TOP|Graphics.LEFT);
		}
		for (int i = 0; i < 3; i++)
		{
			// Row k is placed at k tile heights plus 1 px below the first row, for k from 1 to 7.
			screen.drawImage(panelLeftImage, verticalOffset + 28 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY + tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
			screen.drawImage(panelRightImage, verticalOffset + 28 + 14 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY + tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
		}
		for (int i = 0; i < 3; i++)
		{
			screen.drawImage(panelLeftImage, verticalOffset + 28 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY + 2 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
			screen.drawImage(panelRightImage, verticalOffset + 28 + 14 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY + 2 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
		}
		for (int i = 0; i < 3; i++)
		{
			screen.drawImage(panelLeftImage, verticalOffset + 28 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY + 3 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
			screen.drawImage(panelRightImage, verticalOffset + 28 + 14 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY + 3 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
		}
		for (int i = 0; i < 3; i++)
		{
			screen.drawImage(panelLeftImage, verticalOffset + 28 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY + 4 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
			screen.drawImage(panelRightImage, verticalOffset + 28 + 14 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY + 4 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
		}
		for (int i = 0; i < 3; i++)
		{
			screen.drawImage(panelLeftImage, verticalOffset + 28 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY + 5 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
			screen.drawImage(panelRightImage, verticalOffset + 28 + 14 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY + 5 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
		}
		for (int i = 0; i < 3; i++)
		{
			screen.drawImage(panelLeftImage, verticalOffset + 28 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY + 6 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
			screen.drawImage(panelRightImage, verticalOffset + 28 + 14 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY + 6 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
		}
		for (int i = 0; i < 3; i++)
		{
			screen.drawImage(panelLeftImage, verticalOffset + 28 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY + 7 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
			screen.drawImage(panelRightImage, verticalOffset + 28 + 14 + 44 * i + rotationAngleX, baseY - 13 + rotationAngleY + 7 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
		}



		// Ledges are drawn from right to left, so each left piece is painted over its right
		// neighbour.
		for (int i = 3; i >= 0; i--)
		{
			screen.drawImage(ledgeImage, verticalOffset + 3 + 32 * i + rotationAngleX, baseY - 26 + rotationAngleY, Graphics.TOP|Graphics.LEFT);
		}
		
		//	Here, the button is being drawn with shaded rectangles
		screen.drawImage(buttonImage, verticalOffset + 1 + 52 + rotationAngleX - 20, baseY + rotationAngleY - 26 - buttonImage.getHeight() - 10, Graphics.TOP|Graphics.LEFT);
		screen.setColor(0x808080);
		screen.fillRect(verticalOffset + 1 + 52 + rotationAngleX - 20, baseY + rotationAngleY - 36, buttonImage.getWidth(), 6);
		screen.fillRect(verticalOffset + 1 + 52 + rotationAngleX - 12, baseY + rotationAngleY - 30, 6, 6);
		screen.fillRect(verticalOffset + 1 + 52 + rotationAngleX + buttonImage.getWidth() - 30, baseY + rotationAngleY - 30, 6, 6);
		// The brown outlines come after the grey fills, so the borders stay visible on top.
		screen.setColor(0x804000);
		screen.drawRect(verticalOffset + 1 + 52 + rotationAngleX - 20, baseY + rotationAngleY - 36, buttonImage.getWidth(), 6);
		screen.drawRect(verticalOffset + 1 + 52 + rotationAngleX - 12, baseY + rotationAngleY - 30, 6, 6);
		screen.drawRect(verticalOffset + 1 + 52 + rotationAngleX + buttonImage.getWidth() - 30, baseY + rotationAngleY - 30, 6, 6);
		// Fires once when the probe point lies inside the lever area. Its y is baseY - 30 +
		// rotationAngleY, so with baseY = -148 it needs rotationAngleY from 228 to 268 to land in
		// 50..90. Its x is 50 + cameraX + cameraShift, which must fall within the 30 px up to
		// verticalOffset + 71 + rotationAngleX.
		if (baseY - 16 - 6 + rotationAngleY - 8 >= 50 && baseY - 16 - 6 + rotationAngleY - 8 <= 90 && 50 + cameraX + cameraShift <= verticalOffset + 1 + 70 + rotationAngleX && 50 + cameraX + cameraShift >= verticalOffset + 1 + 70 + rotationAngleX - 30 && !actionFired && moveMode == 2)
		{
			// Latches, so the lever sound plays once. While this stays true, neither this block
			// nor the marker block below runs.
			actionFired = true;
			timeLeft = 50;
			if (timeLeft >= 50)
				{
					timeLeft = 50;
				}
			if (soundOn)
				this.controller.playLeverSound();
		}
		// This must stay after the hit check. Moving it earlier would let moveMode be cleared
		// before the hit check could ever see 2.
		if (!actionFired && moveMode == 2)
		{
			screen.setColor(0xff6262);
			screen.fillRect(verticalOffset + 1 + 70 + rotationAngleX, baseY - 16 - 6 + rotationAngleY - 8, 12, 6);
			screen.fillRect(verticalOffset + 1 + 73 + rotationAngleX, baseY - 16 + rotationAngleY - 17, 6, 12);
			// The red marker is drawn before moveMode drops to 0, so it shows only on frames where
			// moveMode arrived as 2 and nothing has fired. On the frame that fires, the check
			// above has already set actionFired, so the marker is skipped.
			moveMode = 0;
		}
	}
	
	
	
	

	
	/**
	 * Draws the middle board shifted by rotationAngleX, rotationAngleY and verticalOffset. All
	 * positions are hand-placed pixel offsets from y = 6.
	 */
	private void drawRightPanel(Graphics screen, int rotationAngleX, int rotationAngleY, int verticalOffset)
	{
		int x, y;	

		//	Drawing the side panels
		x = verticalOffset;
		y = 6;
		screen.drawImage(sideImage, x + rotationAngleX, y - 5 + rotationAngleY + 0, Graphics.TOP|Graphics.LEFT);
		// The three side images overlap at offsets 0, 58 and 71 to tile the panel height.
		screen.drawImage(sideImage, x + rotationAngleX, y - 5 + rotationAngleY + 140 - 69, Graphics.TOP|Graphics.LEFT);
		screen.drawImage(sideImage, x + rotationAngleX, y - 5 + rotationAngleY + 70 - 12, Graphics.TOP|Graphics.LEFT);




		//	Drawing main board
		screen.setClip(0, 0, screenWidth, screenHeight);
		screen.setClip(verticalOffset + 22 + rotationAngleX, y + rotationAngleY, 135, 149);
		screen.setColor(0xa35f67);
		// Sized as 7 by 9 cards wide and tall, but clipped to 135x149.
		screen.fillRect(verticalOffset + 22 + rotationAngleX, y + rotationAngleY + 5, 7 * cardImage.getWidth() + 5, 9 * cardImage.getHeight());
		screen.setClip(0, 0, screenWidth, screenHeight);



		int i, j;
		for (i = 0; i < 3; i++)
			for (j = 0; j < 1; j++)
			{
				screen.drawImage(panelRightImage, verticalOffset + 25 + 45 * i + rotationAngleX, y + 7 + j * 16 + rotationAngleY + 5 + 5, Graphics.TOP|Graphics.LEFT);
				screen.drawImage(panelLeftImage, verticalOffset + 25 + 20 + 45 * i + rotationAngleX, y + 7 + j * 16 + rotationAngleY + 5 + 5, Graphics.TOP|Graphics.LEFT);
			}
		for (i = 0; i < 3; i++)
			for (j = 1; j < 2; j++)
			{
				screen.drawImage(panelRightImage, verticalOffset + 25 + 45 * i + rotationAngleX, y + 23 + j * 18 + rotationAngleY + 5, Graphics.TOP|Graphics.LEFT);
				screen.drawImage(panelLeftImage, verticalOffset + 25 + 20 + 45 * i + rotationAngleX, y + 23 + j * 18 + rotationAngleY +5, Graphics.TOP|Graphics.LEFT);
			}
		for (i = 0; i < 3; i++)
			for (j = 2; j < 3; j++)
			{
				screen.drawImage(panelRightImage, verticalOffset + 25 + 45 * i + rotationAngleX, y + 30 + j * 20 + rotationAngleY + 15 - 18 + 5, Graphics.TOP|Graphics.LEFT);
				screen.drawImage(panelLeftImage, verticalOffset + 25 + 20 + 45 * i + rotationAngleX, y + 30 + j * 20 + rotationAngleY + 15 - 18+ 5, Graphics.TOP|Graphics.LEFT);
			}
		for (i = 0; i < 3; i++)
			for (j = 2; j < 3; j++)
			{
				screen.drawImage(panelRightImage, verticalOffset + 25 + 45 * i + rotationAngleX, y + 30 + j * 22 + rotationAngleY + 15 + 10 + 5, Graphics.TOP|Graphics.LEFT);
				screen.drawImage(panelLeftImage, verticalOffset + 25 + 20 + 45 * i + rotationAngleX, y + 30 + j * 22 + rotationAngleY + 15 + 10 + 5, Graphics.TOP|Graphics.LEFT);
			}

		screen.drawImage(emblemImage, verticalOffset + 70 + rotationAngleX, y + 14 + rotationAngleY + 3 + 5, Graphics.TOP|Graphics.LEFT);
		screen.drawImage(emblemImage, verticalOffset + 108 + rotationAngleX, y + 14 + rotationAngleY + 3 + 5, Graphics.TOP|Graphics.LEFT);
		screen.drawImage(emblemImage, verticalOffset + 25 + rotationAngleX, y + 78 + rotationAngleY + 12 - 18 + 5, Graphics.TOP|Graphics.LEFT);

		// The far-right ledge is drawn before the loop, so the ledges to its left overlap it.
		screen.drawImage(ledgeImage, verticalOffset + 2 + 99 + rotationAngleX + 5 - 4, y - 5 + rotationAngleY, Graphics.TOP|Graphics.LEFT);
		for (i = 2; i >= 0; i--)
		{
			screen.drawImage(ledgeImage, verticalOffset + 2 + 33 * i + rotationAngleX, y - 5 + rotationAngleY, Graphics.TOP|Graphics.LEFT);
		}
	}
	
	
	
	
	
	/**
	 * Draws the floor panel with origin y = -3. Clipped sections are restored to full screen
	 * before the ledges.
	 */
	private void drawLeftPanel(Graphics screen, int rotationAngleX, int rotationAngleY, int verticalOffset)
	{
		int x, y;	

		//	Drawing the backdrop
		x = verticalOffset + 2;
		y = - 3;
		screen.drawImage(backdropImage, x + rotationAngleX, y - 25 + rotationAngleY + 0, Graphics.TOP|Graphics.LEFT);

		//	Here, the floors are being drawn
		screen.setClip(0, 0, screenWidth, screenHeight);
		// Six floor tiles are drawn, but only 95 px of width show inside this clip.
		screen.setClip(verticalOffset + 23 + rotationAngleX, y + rotationAngleY - 16, 95, 175);
		for (int i = 0; i < 6; i++)
		{
			screen.drawImage(floorImage, verticalOffset + 23 + rotationAngleX + i * floorImage.getWidth(), y + rotationAngleY - 16, Graphics.TOP|Graphics.LEFT);
		}
		screen.setColor(0x585538);
		// The fill width is 10 px short of six blocks, so its right edge stays inside the clip.
		screen.fillRect(verticalOffset + 24 + rotationAngleX, y - 16 + floorImage.getHeight() + rotationAngleY, 6 * blockImage.getWidth() - 10, 4 * blockImage.getHeight());
		for (int i = 0; i < 3; i++)
		{
			screen.drawImage(panelLeftImage, verticalOffset + 28 + 30 * i + rotationAngleX, y - 16 + floorImage.getHeight() + rotationAngleY, Graphics.TOP|Graphics.LEFT);
			screen.drawImage(panelRightImage, verticalOffset + 28 + 15 + 30 * i + rotationAngleX, y - 16 + floorImage.getHeight() + rotationAngleY, Graphics.TOP|Graphics.LEFT);
		}
		for (int i = 0; i < 3; i++)
		{
			screen.drawImage(panelLeftImage, verticalOffset + 28 + 30 * i + rotationAngleX, y - 16 + floorImage.getHeight() + 22 + rotationAngleY + 10, Graphics.TOP|Graphics.LEFT);
			screen.drawImage(panelRightImage, verticalOffset + 28 + 15 + 30 * i + rotationAngleX, y - 16 + floorImage.getHeight() + 22 + rotationAngleY + 10, Graphics.TOP|Graphics.LEFT);
		}
		screen.setColor(0x585538);
		screen.fillRect(verticalOffset + 23 + rotationAngleX, y + 54 + floorImage.getHeight() + rotationAngleY, 6 * blockImage.getWidth() - 10, 2 * blockImage.getHeight());
		for (int i = 0; i < 3; i++)
		{
			screen.drawImage(panelLeftImage, verticalOffset + 28 + 30 * i + rotationAngleX, y + 54 + floorImage.getHeight() + rotationAngleY, Graphics.TOP|Graphics.LEFT);
			screen.drawImage(panelRightImage, verticalOffset + 28 + 15 + 30 * i + rotationAngleX, y + 54 + floorImage.getHeight() + rotationAngleY, Graphics.TOP|Graphics.LEFT);
		}
		for (int i = 0; i < 6; i++)
		{
			screen.drawImage(floorImage, verticalOffset + 23 + rotationAngleX + i * floorImage.getWidth(), y + rotationAngleY + 85, Graphics.TOP|Graphics.LEFT);
		}
		screen.setColor(0x585538);
		screen.fillRect(verticalOffset + 24 + rotationAngleX, y + 85 + floorImage.getHeight() + rotationAngleY, 6 * blockImage.getWidth() - 10, 3 * blockImage.getHeight());
		for (int i = 0; i < 3; i++)
		{
			screen.drawImage(panelLeftImage, verticalOffset + 28 + 30 * i + rotationAngleX, y + 94 + floorImage.getHeight() + rotationAngleY - 7, Graphics.TOP|Graphics.LEFT);
			screen.drawImage(panelRightImage, verticalOffset + 28 + 15 + 30 * i + rotationAngleX, y + 94 + floorImage.getHeight() + rotationAngleY - 7, Graphics.TOP|Graphics.LEFT);
		}
		for (int i = 0; i < 6; i++)
		{
			screen.drawImage(floorImage, verticalOffset + 23 + rotationAngleX + i * floorImage.getWidth(), y + rotationAngleY + 148, Graphics.TOP|Graphics.LEFT);
		}
		// The two doors are 74 px apart and are drawn last inside the clip, over the floor row at
		// +148.
		screen.drawImage(doorImage, verticalOffset + 23 + rotationAngleX, y + rotationAngleY + 125, Graphics.TOP|Graphics.LEFT);
		screen.drawImage(doorImage, verticalOffset + 97 + rotationAngleX, y + rotationAngleY + 125, Graphics.TOP|Graphics.LEFT);
		
		
		// The clip must be reset before the ledges. They sit at y - 26, above the clip top at y -
		// 16, and would otherwise be hidden.
		screen.setClip(0, 0, screenWidth, screenHeight);
		for (int i = 2; i >= 0; i--)
		{
			screen.drawImage(ledgeImage, verticalOffset + 1 + 32 * i + rotationAngleX, y - 26 + rotationAngleY, Graphics.TOP|Graphics.LEFT);
		}
	}
	
	
	
	
	
	//	This function is used for detecting hits only
	private boolean hitTest(int x, int y, int width, int height)
	{
		// The probe is the fixed point (50 + cameraX, 70) tested against the rectangle shifted by
		// scrollX and scrollY. Both edges count as inside, so a point exactly on x + width still
		// hits.
		if ((50 + cameraX >= scrollX + x) && (50 + cameraX <= scrollX + x + width)
				&& (70 >= scrollY + y) && (70 <= scrollY + y + height))
		{
			return true;
		}

		if ((50 + cameraX >= scrollX + x) && (50 + cameraX <= scrollX + x + width)
			&& (70 >= scrollY + y) && (70 <= scrollY + y + height)
			&& (50 + cameraX + 20 >= scrollX + x) && (50 + cameraX + 20 <= scrollX + x + width)
			&& (100 >= scrollY + y) && (100 <= scrollY + y + height))
		{
			return true;
		}
		
		return false;
	}


	
	
    private void drawSelectMenu(Graphics g)
    {
    	g.setColor(0x780c21);
    	g.fillRect(0, 0, screenWidth, screenHeight);
    	
    	int y = 45;
    	int x = 10;
    	int vGap = 15;
    	int indent = 9;
    	
    	indent += 10;
    	
        // title
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // Titles are centred on screenWidth / 2, so screenWidth must be set before painting.
        g.drawString("Choose game", screenWidth / 2, 5, Graphics.TOP|Graphics.HCENTER);
    	
        if (noSaveMessage == false)
        {
	        // main menu
        	g.setColor(0xffffff);
        	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        	g.drawString("Start new game", x + indent, y, Graphics.TOP|Graphics.LEFT);

        	g.drawString("Load saved game", x + indent, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);
	        
	        // Entries are drawn white first, then the selected one is drawn again in yellow over
	        // the same spot. Both draws must keep identical coordinates.
	        g.setColor(0xffff99);
	        // Only 1 and 2 are highlighted here. Any other value leaves both entries white and
	        // draws no cursor.
	        if (menuSelection == 1)
	        {
	        	g.drawString("Start new game", x + indent, y, Graphics.TOP|Graphics.LEFT);
	        	// The cursor sits 3 px above its text line. For example, "Load saved game" is at y
	        	// 45 + 15 = 60, so its cursor is at 57.
	        	g.drawImage(cursorImage, x, y - 3, Graphics.TOP|Graphics.LEFT);
	        }
	        else if (menuSelection == 2)
	        {
	        	g.drawString("Load saved game", x + indent, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);
	        	g.drawImage(cursorImage, x, y + 1 * vGap - 3, Graphics.TOP|Graphics.LEFT);
	        }
        }
        else
        {
        	// Counts paints while the message shows. After 16 paints it resets and the menu
        	// returns. The reset at 16 keeps the byte well short of overflow.
        	messageTimer ++;
        	
	        g.setColor(0xffff99);
	        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
	        g.drawString("No saved game", x + indent, y, Graphics.TOP|Graphics.LEFT);
    	
        	if (messageTimer > 15)
        	{
        		messageTimer = 0;
        		noSaveMessage = false;
        	}
        	
        	
        }
    }
    
    
    private void drawWarningScreen(Graphics g)
    {
    	g.setColor(0x780c21);
    	g.fillRect(0, 0, screenWidth, screenHeight);
    	
    	int y = 37;
    	int x = 3;
    	int vGap = 13;
    	int indent = 22;
    	
        // title
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Warning", screenWidth / 2, 5, Graphics.TOP|Graphics.HCENTER);
    	
        g.setFont(Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_SMALL));
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_SMALL));
    	// The text starts one gap above y, at 37 - 13 = 24, so it sits just under the title.
    	g.drawString("Starting a new game  ", 0 + x, y - 1 * vGap, Graphics.TOP|Graphics.LEFT);
    	g.drawString("will erase your ", 0 + x, y + 0 * vGap, Graphics.TOP|Graphics.LEFT);
    	g.drawString("saved game.", 0 + x, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);
    	g.drawString("Continue?", 0 + x, y + 2 * vGap, Graphics.TOP|Graphics.LEFT);

        // main menu
    	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    	g.drawString("Yes", x + indent, y + 3 * vGap, Graphics.TOP|Graphics.LEFT);

    	g.drawString("No", x + indent, y + 4 * vGap, Graphics.TOP|Graphics.LEFT);
        
        g.setColor(0xffff99);
        // Only 1 and 2 are highlighted. Yes is at y 37 + 39 = 76 and No at 89.
        if (menuSelection == 1)
        {
        	g.drawString("Yes", x + indent, y + 3 * vGap, Graphics.TOP|Graphics.LEFT);
        	g.drawImage(cursorImage, x, y + 3 * vGap - 3, Graphics.TOP|Graphics.LEFT);
        }
        else if (menuSelection == 2)
        {
        	g.drawString("No", x + indent, y + 4 * vGap, Graphics.TOP|Graphics.LEFT);
        	g.drawImage(cursorImage, x, y + 4 * vGap - 3, Graphics.TOP|Graphics.LEFT);
        }
    	
        
    }


    private void drawDifficultyMenu(Graphics g)
    {
    	g.setColor(0x780c21);
    	g.fillRect(0, 0, screenWidth, screenHeight);
    	
    	int y = 35;
    	int x = 15;
    	int vGap = 15;
    	int indent = 9;
    	indent += 10;
    	
        // title
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Difficulty", screenWidth / 2, 5, Graphics.TOP|Graphics.HCENTER);
        
        g.setFont(Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_SMALL));

        // main menu
    	g.setColor(0xffffff);
    	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    	g.drawString("Easy", x + indent, y, Graphics.TOP|Graphics.LEFT);

    	g.drawString("Medium", x + indent, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);

    	g.drawString("Hard", x + indent, y + 2 * vGap, Graphics.TOP|Graphics.LEFT);
        
        g.setColor(0xffff99);
        if (menuSelection == 1)
        {
        	g.drawString("Easy", x + indent, y, Graphics.TOP|Graphics.LEFT);
        	g.drawImage(cursorImage, x, y - 3, Graphics.TOP|Graphics.LEFT);
        }
        else if (menuSelection == 2)
        {
        	g.drawString("Medium", x + indent, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);
        	g.drawImage(cursorImage, x, y + 1 * vGap - 3, Graphics.TOP|Graphics.LEFT);
        }
        else
        {
        	g.drawString("Hard", x + indent, y + 2 * vGap, Graphics.TOP|Graphics.LEFT);
        	g.drawImage(cursorImage, x, y + 2 * vGap - 3, Graphics.TOP|Graphics.LEFT);
        }
    	
    }

    private void drawHelpScreen(Graphics g)
    {
    	g.setColor(0x780c21);
    	g.fillRect(0, 0, screenWidth, screenHeight);
    	
    	int y = 16;
    	int x = 2;
    	int vGap = 13;
    	
        // title
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Help", screenWidth / 2, 2, Graphics.TOP|Graphics.HCENTER);
        
        g.setFont(Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_SMALL));
        g.setColor(0xffff99);
        // Only pages 0 to 3 have text. Any other helpPage draws the title over an empty
        // background.
        if (helpPage == 0)
        {
            g.drawString("In his attempt to ", 0 + x, y + 0 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("conquer the world, ", 0 + x, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("Green Goblin is ", 0 + x, y + 2 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("getting his thugs to ", 0 + x, y + 3 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("kidnap citizens of ", 0 + x, y + 4 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("the city and he is ", 0 + x, y + 5 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("demanding a high ", 0 + x, y + 6 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("ransom for their ", 0 + x, y + 7 * vGap, Graphics.TOP|Graphics.LEFT);
        }
        else if (helpPage == 1)
        {
            g.drawString("safe return. ", 0 + x, y + 0 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("Spider-Man must go ", 0 + x, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("through the city ", 0 + x, y + 2 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("finding these  ", 0 + x, y + 3 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("hostages and free  ", 0 + x, y + 4 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("them from their  ", 0 + x, y + 5 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("captors. Each time  ", 0 + x, y + 6 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("Spider-Man rescues", 0 + x, y + 7 * vGap, Graphics.TOP|Graphics.LEFT);
        }
        else if (helpPage == 2)
        {
            g.drawString("the hostages, Green ", 0 + x, y + 0 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("Goblin gets more ", 0 + x, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("furious and bids ", 0 + x, y + 2 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("revenge by kidnapping ", 0 + x, y + 3 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("more people and ", 0 + x, y + 4 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("holding them in ", 0 + x, y + 5 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("different areas of ", 0 + x, y + 6 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("the city. Catch ", 0 + x, y + 7 * vGap, Graphics.TOP|Graphics.LEFT);
        }
        else if (helpPage == 3)
        {
            g.drawString("up with The Green ", 0 + x, y + 0 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("Goblin, foil his ", 0 + x, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("plan, and save ", 0 + x, y + 2 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("the city.", 0 + x, y + 3 * vGap, Graphics.TOP|Graphics.LEFT);
        }
        
    }
}
