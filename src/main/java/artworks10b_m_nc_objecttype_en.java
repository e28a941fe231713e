/*
 * Draws a chart of museum artworks as coloured dots that glide between four layouts: artwork age
 * at acquisition, artist age at acquisition, artist age when made, and object kind. setup loads
 * every spreadsheet row once into Artwork objects and precomputes each dot's stack height for
 * every layout. Each draw frame repaints the background, titles, language switch, legend and axes,
 * then eases every dot toward the target that determineGoal picks for the current movingTo value.
 * Mouse hover over titles or the language labels switches state directly, while clicks choose
 * legend colouring or the first three layouts.
 */
import de.bezier.data.XlsReader;

import processing.core.PApplet;
import processing.core.PFont;

public class artworks10b_m_nc_objecttype_en extends PApplet {

	XlsReader reader;
	Artwork[] artworks;
	PFont myFont, myBoldFont;
	String extrazero;

	int marginB = 20;
	boolean legendYear = true, langNL = false;
	/**
	 * Scratch target written by determineGoal and read right after it in drawArtworksMoving for
	 * the same artwork.
	 */
	float xgoal, ygoal;
	String tempTitle;

	// belangrijke lijsten/variabelen	
	int tot5, tot10, tot15, langer, blocksize, movingTo;
	int[] yearsWaiting, distrBoughtminborn, distrMademinborn, distrBoughtminmade, distrObjecttype, colorChoices;
	String[] objectNames = {
		"foto", "tekening", "prent", "schilderij", "sculptuur", "installatie", "collage", "film", "overig"
	};
	String[] objectNames2 = {
		"fotocollage", "tekeningenserie", "prentserie", "", "", "", "", "video", ""
	};
	String[] objectNamesEN = {
		"photo", "drawing", "print", "painting", "sculpture", "installation", "collage", "film", "other"
	};
	int[] periodStarts = {
		1981, 1991, 2001, 2011
	};
	int[] periodEnds = {
		1990, 2000, 2010, 2013
	};
	String[] titels = {
		"Hoe oud was het kunstwerk toen het werd aangekocht?", 
		"Hoe oud was de kunstenaar toen het kunstwerk werd aangekocht?",
		"Hoe oud was de kunstenaar toen het kunstwerk gemaakt werd?",
		"Wat voor soort kunstwerk is het?"
	};
	String[] titelsEN = {
		"How old was the artwork when it was acquired?", 
		"How old was the artist when the artwork was acquired?",
		"How old was the artist when the artwork was made?",
		"What kind of artwork is it?"
	};

	int legendx;

	public void setup() {
		size(1200,700);

		colorMode(HSB, 100);
		noStroke();

		// Fixed capacity: loadSheet writes row r into this array before trimming, so the sheet may
		// hold at most 596 data rows.
		artworks = new Artwork[596];
		blocksize = 10;		// size of one block in pixels
		movingTo = 1; 		// 0 = boughtminmade, 1 = boughtminborn, 2 = mademinborn, 3 = objecttype

		legendx = width-160;

		// Histograms indexed by a year difference or object type; loadSheet only indexes them with
		// non-negative values, and differences must stay below 200.
		yearsWaiting = new int[200];		
		distrBoughtminborn = new int[200];
		distrMademinborn = new int[200];
		distrBoughtminmade = new int[200];
		distrObjecttype = new int[200];
		// Ten HSB hues; indices 0 to 3 colour the acquisition periods, 0 to 8 the object kinds,
		// and 9 the years before the first period.
		colorChoices = new int[10];

		createColors();
		// load and parse all data
		loadSheet();

		myFont = createFont("HelveticaNeue-Bold", 14); 
		myBoldFont = createFont("HelveticaNeue-Bold", 18, true); 
		textFont(myFont);

		smooth();
		ellipseMode(CORNER);

	}

	public void draw() {
		background(0);
		// Drawn after the background and before the dots so the dots stay on top of stripes, axes
		// and labels.
		backgroundStripes();
		drawChartTitle();
		drawNLEN();
		drawLegend();
		drawChartNumbers();
		drawArtworksMoving();
	}

	public void mouseClicked() {
		if (mouseY<250 && mouseX > 850 && mouseX < 1030) {
			legendYear = false;
		}
		else if (mouseY<250 && mouseX > 1070 && mouseX < width) {
			legendYear = true;
		}
		else if (mouseX<630 && mouseY > 15 && mouseY < 40) {
			movingTo = 0;
		}
		else if (mouseX<630 && mouseY > 40 && mouseY < 60) {
			movingTo = 1;
		}
		else if (mouseX<630 && mouseY > 60 && mouseY < 85) {
			movingTo = 2;
		}
	}


	class Artwork {
		int location, artistborn, artistdied, yearmade, yearbought, boughtminmade, mademinborn, objecttype, objecttypeloc, 
		    boughtminborn, boughtminmadeloc, mademinbornloc, boughtminbornloc;
		String maker, title, objectname, objectnameEN;
		float currxloc, curryloc;

		// constructor
		Artwork(int nlocation, String nmaker, String nobjectname, String ntitle, int nyearmade, int nyearbought, 
		int nartistborn, int nartistdied, int nBoughtminmade, int nMademinborn, int nBoughtminborn, int nBoughtminmadeloc, 
		int nMademinbornloc, int nBoughtminbornloc, float ncurrxloc, float ncurryloc, int nObjecttype, int nObjecttypeloc, String nObjectnameEN) {		
			location = nlocation;
			maker = nmaker;
			objectname = nobjectname;
			title = ntitle;
			yearmade = nyearmade;
			yearbought = nyearbought;
			artistborn = nartistborn;
			artistdied = nartistdied;

			boughtminmade = nBoughtminmade;
			mademinborn = nMademinborn;
			boughtminborn = nBoughtminborn;
			boughtminmadeloc = nBoughtminmadeloc;
			mademinbornloc = nMademinbornloc;
			boughtminbornloc = nBoughtminbornloc;
			currxloc = ncurrxloc;
			curryloc = ncurryloc;
			objecttype = nObjecttype;
			objecttypeloc = nObjecttypeloc;
			objectnameEN = nObjectnameEN;
		}
	}

	public void backgroundStripes() {

		// Only i = 0, 10, ..., 110 pass, giving 50-pixel stripes every 100 pixels, one per
		// ten-block column group.
		for (int i=0; i<120; i++){
			if (i%10==0) {
				fill(10,10,8);
				rect(i*blocksize,0,5*blocksize,height);
			}
		}

	}	

	public void drawChartNumbers() {

		fill(100,0,10);
		for (int i=0; i<130; i++) {
			// Horizontal guides at 0 to 40 blocks; the zero line is drawn but left unlabelled by
			// the i > 1 test.
			if (i==10 || i==20 || i== 30 || i == 0 || i == 40){
				rect(0,height-marginB-i*blocksize,width,1);
				textAlign(RIGHT);
				if (i>1) {
					text(i, width-5, height-marginB-i*blocksize);		
				}
				textAlign(LEFT);
			}
		}
		fill(100,0,100);		
		if (movingTo<=2) {
			for (int i=0; i<120; i++) {
				if (i%10==0)	
					text (i, i*blocksize, height-5);
			}
		}
		if (movingTo==3) {
			// In object mode each kind owns ten block columns, so its label starts at i*100
			// pixels, matching xgoal in determineGoal.
			for (int i=0; i<objectNames.length; i++) {
				if (langNL)
					text (objectNames[i], i*blocksize*10, height-5);
				else if (!langNL) {
					text (objectNamesEN[i], i*blocksize*10, height-5);
				}
					
			}
		}
	}

	public void drawChartTitle() {
		noStroke();
		textFont(myBoldFont);
		for (int i=0; i<titels.length; i++) {
			fill(100,0,50);
			if (movingTo == i)
				fill(100,0,100);
			// Hovering a title row, not only clicking, switches the layout; the fourth layout can
			// only be reached this way, since mouseClicked handles the first three.
			if (movingTo != i && i==0 && (mouseX>30 && mouseX<630 && mouseY>15 && mouseY<40))
				movingTo = 0;
			if (movingTo != i && i==1 && (mouseX>30 && mouseX<630 && mouseY>40 && mouseY<60))
				movingTo = 1;
			if (movingTo != i && i==2 && (mouseX>30 && mouseX<630 && mouseY>60 && mouseY<85))
				movingTo = 2;
			if (movingTo != i && i==3 && (mouseX>30 && mouseX<630 && mouseY>85 && mouseY<105))
				movingTo = 3;
			if (langNL) 
				text(titels[i], 30, i*25+30);
			if (!langNL)
				text(titelsEN[i], 30, i*25+30);
		} 
		textFont(myFont);
	}

	public void drawNLEN() {
		textAlign(RIGHT);
		if (langNL) {
			fill(100,0,100);
		} else if (!langNL) {
			fill(100,0,50);
		}
		text("NL", 730, 30);

		textAlign(LEFT);		
		fill(100,0,50);		
		text("|", 750, 30);
		if (!langNL) {
			fill(100,0,100);
		} else if (langNL) {
			fill(100,0,50);
		}
		text("EN", 770, 30);

		// Hover alone switches the language, with no click needed.
		if (mouseX>700 && mouseX<740 && mouseY>15 && mouseY<40) {
			langNL = true;
		} else if (mouseX>760 && mouseX<800 && mouseY>15 && mouseY<40) {
			langNL = false;
		}
	}

	public void drawLegend() {
		int legspace = 40;
		int egx = 20;	// ellipseGrootX	
		int regy = 25;	// ellipseRowGrootY
		int lgy = 40;	// legendY;
		
		
		fill(100,0,50);
		if (legendYear)
			fill(100,0,100);
		// Brightens the inactive year header to 80 while the mouse is over its click area in
		// mouseClicked.
		if (!legendYear && mouseY<250 && mouseX>1070 && mouseX<width)
			fill(100,0,80);
		if (langNL)
			text("aangekocht in", legendx+legspace, lgy-5);
		else if (!langNL)
			text("acquired in", legendx+legspace, lgy-5);

		for (int i=0; i<objectNames.length; i++) {
			fill(colorChoices[i]);
			// rows without a period are greyed out in year mode
			if (legendYear && i>periodStarts.length-1)
				fill(100,0,50);			
				
			ellipse(legendx, lgy+regy*i, egx, egx);
		}
		for (int i=0; i<periodStarts.length; i++) {
			fill(100,0,50);
			if (legendYear)
				fill(colorChoices[i]);
			if (!legendYear && mouseY<250 && mouseX>1070 && mouseX<width)
				fill(100,0,80);	
				
			text(periodStarts[i]+" - "+periodEnds[i], legendx +legspace,lgy+15+regy*i);	
		}
		fill(100,0,50);
		if (!legendYear)
			fill(100,0,100);
		if (legendYear && mouseY<250 && mouseX>850 && mouseX<1030)
			fill(100,0,80);
		
		textAlign(RIGHT);
		if (langNL)
			text("soort object", legendx-legspace/2, lgy-5);
		else if (!langNL)
			text("object kind", legendx-legspace/2, lgy-5);
		// Left column: object-kind names, coloured only in object mode; Dutch text also appends
		// the second name variant.
		for (int i=0; i<objectNames.length; i++) {
			fill(100,0,50);
			if (!legendYear)
				fill(colorChoices[i]);
			if (legendYear && mouseY<250 && mouseX>850 && mouseX<1030)
				fill(100,0,80);	

			if (langNL)
				text(objectNames[i]+" "+objectNames2[i], legendx-legspace/2,lgy+15+regy*i);
			else if (!langNL)
				text(objectNamesEN[i], legendx-legspace/2,lgy+15+regy*i);
		}	
		textAlign(LEFT);
	}		

	public void createColors() {

		// as used for ellipse and legend		
		for (int i=0; i<colorChoices.length; i++) {
			// Hues 0, 10, ..., 90 at saturation 80 and full brightness in the HSB range set in
			// setup.
			colorChoices[i] = color(i*10,80,100);
		}
	}

	public void determineGoal(int i) {	

		// Any movingTo outside 0 to 3 leaves xgoal and ygoal from the previous artwork.
		if (movingTo==1) {
			xgoal = artworks[i].boughtminborn;
			ygoal = artworks[i].boughtminbornloc;
		}
		if (movingTo==2) {
			xgoal = artworks[i].mademinborn;
			ygoal = artworks[i].mademinbornloc;
		}
		if (movingTo==0) {
			xgoal = artworks[i].boughtminmade;
			ygoal = artworks[i].boughtminmadeloc;
		}
		if (movingTo==3) {
			// each object type gets a group of columns, 25 blocks high each
			xgoal = artworks[i].objecttype*10+floor(artworks[i].objecttypeloc/25);
			ygoal = artworks[i].objecttypeloc%25+1;
		}
	}

	public void determineColors(int i) {

		if (legendYear) {
			// Periods are checked in ascending order and the last start not after yearbought wins:
			// 1995 passes 1981 and 1991, giving colour 1; periodEnds is not consulted, so any year
			// from 2011 takes colour 3, and years before 1981 keep colour 9.
			fill(colorChoices[9]);		
			for (int j=0; j<periodStarts.length; j++) {
				if (artworks[i].yearbought >= periodStarts[j])
					fill(colorChoices[j]);
			} 
		} else if (!legendYear) {
			// Unmatched names keep colour 8, the same as the last kind.
			fill(colorChoices[8]);	
			for (int j=0; j<objectNames.length; j++) {
				if (artworks[i].objectname.equals(objectNames[j]) ||
				    artworks[i].objectname.equals(objectNames2[j]))
					fill(colorChoices[j]);
			}

		}
	}

	public void drawArtworksMoving() {

		float ellipsex,ellipsey;
		textFont(myFont);
		// Walks backwards from the last loaded artwork down to 0, so lower-indexed artworks are
		// painted last and sit on top where dots overlap.
		for (int i=artworks.length-1; i>-1; i--) {
			// Screen position comes from the location before this frame's easing step, so the dot
			// drawn lags the stored location by one frame.
			ellipsex = artworks[i].currxloc*blocksize;
			ellipsey = height-marginB-artworks[i].curryloc*blocksize;

			determineGoal(i);

			// Each frame closes a quarter of the remaining gap: from 0 toward 40 the x location
			// goes 10, 17.5, 23.1, approaching but never exactly reaching the goal.
			artworks[i].currxloc = artworks[i].currxloc + (xgoal-artworks[i].currxloc)/4;
			artworks[i].curryloc = artworks[i].curryloc + (ygoal-artworks[i].curryloc)/4;
			
			// sets the ellipse color
			determineColors(i);

			// Same square the ellipse fills, because ellipseMode is CORNER; when dots overlap,
			// every one under the cursor prints its text over the others.
			if (mouseX>=ellipsex && mouseX < ellipsex+blocksize && mouseY>=ellipsey && mouseY < ellipsey+blocksize) {
				fill(100,0,100);
				stroke(100,0,100);
				strokeWeight(1);
				line(mouseX,mouseY,mouseX,305);
				noStroke();
				text(artworks[i].title, mouseX,250);

				text(artworks[i].maker+" ("+artworks[i].artistborn+")", mouseX, 265);
				text(artworks[i].yearmade, mouseX, 280);
				if (langNL)
					text(artworks[i].objectname, mouseX, 295);
				else if (!langNL)
					text(artworks[i].objectnameEN, mouseX, 295);				
			} 

			ellipse(ellipsex,ellipsey,blocksize,blocksize);
		}
	}

	public void loadSheet() {

		reader = new XlsReader (this, "2013_STAD_met_makers.xls");
		int r=0;
		// The first row is a header; its first cell is read into maker and then overwritten in the
		// loop.
		reader.firstRow();
		reader.firstCell();
		String maker = reader.getString();
		while (reader.hasMoreRows()) {

			// Advances before reading, so the header row is never stored; the cells are then read
			// left to right as maker, object name, title, year made, year bought, artist born,
			// artist died.
			reader.nextRow();

			maker = reader.getString();					// maker
			if (maker.length() < 1) break;			// Quit loop when first empty row is encountered
			reader.nextCell();
			String objectname = reader.getString();					//objectname   


			reader.nextCell();
			String title = reader.getString();					//title      

			reader.nextCell();
			int yearmade = reader.getInt(); 			//yearmade

			reader.nextCell();
			int yearbought = reader.getInt(); 			//yearbought

			reader.nextCell();
			int artistborn = reader.getInt(); 			//artistborn
			reader.nextCell();
			int artistdied = reader.getInt();     

			int boughtminmade = yearbought-yearmade;
			int mademinborn = yearmade-artistborn;
			int boughtminborn = yearbought-artistborn;
			// Start positions equal the artist-age-at-acquisition layout, which is movingTo's
			// initial value, so dots begin in place without gliding.
			float currxloc = yearbought-artistborn;
			int boughtminmadeloc = 0;
			int mademinbornloc = 0;
			int boughtminbornloc = 0; 
			float curryloc = 0;
			int objecttype = 8;
			int objecttypeloc = 0;
			String objectnameEN = "other";
			// Negative differences are not counted and leave their loc at 0, which puts the dot on
			// the baseline.
			if (boughtminmade > -1) {
				// Loc is the count already in this bin plus one, so stacks start one block above
				// the baseline and each later artwork sits one block higher.
				boughtminmadeloc = distrBoughtminmade[boughtminmade]+1;
				distrBoughtminmade[boughtminmade] ++;
			}
			if (mademinborn > -1) {
				mademinbornloc = distrMademinborn[mademinborn]+1;
				distrMademinborn[mademinborn]++;
			}
			if (boughtminborn > -1) {
				boughtminbornloc = distrBoughtminborn[boughtminborn]+1;
				curryloc = distrBoughtminborn[boughtminborn]+1;
				distrBoughtminborn[boughtminborn]++;
			}

			for (int j=0; j<objectNames.length; j++) {
				// The last matching index wins; an empty object name matches the empty second
				// names at 3 to 6 and 8, ending at 8, as does any unknown name through the
				// default.
				if (objectname.equals(objectNames[j]) || objectname.equals(objectNames2[j]))          
					objecttype = j;
			}			

			// objecttype is 0 to 8 here, so every artwork is counted.
			if (objecttype > -1) {
				objecttypeloc = distrObjecttype[objecttype]+1;
				distrObjecttype[objecttype]++;
			}
			
			for (int j=0; j<objectNames.length; j++) {		
				if (objectname.equals(objectNames[j]) || objectname.equals(objectNames2[j]))				
					objectnameEN = objectNamesEN[j];
			}

			artworks[r] = new Artwork(r, maker, objectname, title, yearmade, yearbought, artistborn, artistdied, boughtminmade, mademinborn, 
			boughtminborn, boughtminmadeloc, mademinbornloc, boughtminbornloc, currxloc, curryloc, objecttype, objecttypeloc, objectnameEN);		

			r++;
		}
		// keep only the artworks that were read
		artworks = (Artwork[]) subset(artworks, 0, r);

	}

	public static void main(String args[]) {
		// Runs the sketch full screen; any command-line arguments are appended after these.
		String[] appletArgs = new String[] { "--full-screen", "--bgcolor=#666666", "--stop-color=#cccccc", "artworks10b_m_nc_objecttype_en" };
		if (args != null) {
			PApplet.main(PApplet.concat(appletArgs, args));
		}		
		else {
			PApplet.main(appletArgs);
		}

	}

}
