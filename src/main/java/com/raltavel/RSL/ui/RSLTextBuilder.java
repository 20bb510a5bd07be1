/*
 * Lays out a small markup language into positioned text pieces that are drawn later. setText
 * splits the content on "(", ")", "=" and "/" and runs a three-state parser. Plain text gathers in
 * currentText. A "(" flushes that text through writeString and starts a tag name, "=" switches to
 * reading the tag's argument, and ")" returns to text. writeString wraps the gathered text to the
 * width and padding under the current justification, stores RSLText pieces through drawText, and
 * moves to new lines with newLine. xPos, yPos, currentHeight, newLineIncrement and the text paint
 * carry across these calls, so setText must run before draw or getHeight give meaningful results.
 */
package com.raltavel.RSL.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.raltavel.RSL.RSLDebug;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class RSLTextBuilder {
	//Placement tags
	private static final int BR_TAG	= 0; 
	private static final int LEFT_JUSTIFY_TAG 	= 1;
	private static final int RIGHT_JUSTIFY_TAG 	= 2;
	private static final int CENTER_JUSTIFY_TAG	= 3;
	
	//Rendering tags
	private static final int FONT_COLOR_TAG	= 4;
	private static final int FONT_OUTLINE_COLOR_TAG	= 5;
	private static final int FONT_TAG = 6;
	private static final int IMAGE_TAG = 7;
	private static final int IMAGE_MULT_TAG = 8;
	
	//Invalid tag
	private static final int INVALID_TAG = 9; 
	
	
	/**
	 * Each string's index equals its tag constant, because getTag returns the index itself, so
	 * this order must match BR_TAG through IMAGE_MULT_TAG; INVALID_TAG is one past the last index.
	 */
	private static final String[] TAG_STRING_ARRAY =
	{
		"br",
		"leftjustify",
		"rightjustify",
		"centerjustify",
		"fontcolor",
		"fontoutlinecolor",
		"font",
		"img",
		"img_mult"
	};
	
	//Characters after which a line may be broken
	private final String endLineDelims = ";";
	
	/**
	 * Parallel to styleInts: getStyleFromString matches the name at index i and returns
	 * styleInts[i], so "bold" gives Typeface.BOLD.
	 */
	public static String[] styleNames = {"none", "bold", "italic"};
	
	public static int[] styleInts = {Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC};
	
	/**
	 * A "(" opens a tag and a ")" closes it; setText also splits on "=" and "/" so all four come
	 * back as separate tokens.
	 */
	private static final String START_TAG_DELIM = "(";
	
	private static final String END_TAG_DELIM = ")";
	
	//Current tag state
	private static final int PARSING_TEXT	= 0;
	private static final int PARSING_TOKEN	= 1;
	/**
	 * Entered on "=" after a tag name; the tokens that follow are the argument for lastTag.
	 */
	private static final int GETTING_TAG_INFO = 2;
	
	//State variables to facilitate the writing
	private int justification;
	/**
	 * Kept after the tag name is read so that the argument after "=" is applied to the same tag.
	 */
	private int lastTag;
	
	private String content;
	
	private Paint contentBmpPaint;
	private TextPaint contentTextPaint;	
	
	//Text collected until the next tag or the end of the content
	private String currentText;
	
	//Position state information
	private int xPos, yPos, currentHeight;
	
	protected int paddingLeft 	= 0;
	protected int paddingRight 	= 0;
	protected int paddingTop  	= 0;
	protected int paddingBottom = 0;

	
	private Typeface currentFont;
	private int currentFontColor;
	private boolean useOutlineColor;
	
	private int currentFontOutlineColor;	
	/**
	 * Vertical step that newLine adds to yPos, derived from the paint as rounded -ascent plus
	 * descent.
	 */
	private float newLineIncrement;
	
	/**
	 * The maxWidth passed to setText; wrapping and the right and center start positions are
	 * measured inside it, less padding.
	 */
	private int width;
	
	/**
	 * Pieces from the latest setText in the order they were laid out; draw replays them and
	 * setText clears them first.
	 */
	ArrayList<RSLText> textArray;
	
	public RSLTextBuilder()
	{				
		this.textArray 	= new ArrayList<RSLText>();
		this.contentBmpPaint = new Paint();
		this.contentTextPaint = new TextPaint();
		this.currentText = "";
		this.paddingLeft = 0;
		this.paddingRight = 0;
		this.paddingTop = 0;
		this.paddingBottom = 0;
		this.newLineIncrement = 0; //Unknown at this point
		
		// Before any setText call, getHeight reports just the top padding.
		this.currentHeight = this.paddingTop;
	}
	
	/**
	 * Text gathered here stays pending until writeString lays it out and empties it.
	 */
	private void addString(String s)
	{		
		this.currentText += s;
	}	
	
	/**
	 * Stores a piece rather than painting it: the characters from p_start up to p_start + length,
	 * with x as the left edge and y as the baseline.
	 */
	private void drawText(TextPaint paint, int x, int y, String p_words, int p_start, int length)
	{
		// Each piece copies the paint, so later color or font changes do not reach pieces already
		// stored.
		RSLText newText = new RSLText(p_words.substring(p_start, p_start + length), x, y, paint);
		
		this.textArray.add(newText);	
	}
	
	public void draw(Canvas canvas, int drawX, int drawY)
	{
		// Pieces are positioned relative to the builder's own origin; translating inside save and
		// restore places them at drawX, drawY without leaving the shift on the canvas.
		canvas.save();
		canvas.translate(drawX, drawY);
		
		if(this.textArray != null && !this.textArray.isEmpty())
		{
			for(int i = 0;i<this.textArray.size();i++)
			{
				this.textArray.get(i).draw(canvas);
			}			
		}
		
		canvas.restore();
		
	}	
	
	/**
	 * Sets the size and typeface on the given paint and returns the typeface. The style string may
	 * join names with "|"; for example "bold|italic" ORs Typeface.BOLD (1) and Typeface.ITALIC (2)
	 * into 3, bold italic.
	 */
	public Typeface findFont(TextPaint paint, String fontName, String styleName, int textSize)
	{						
		StringTokenizer styleTokenizer = new StringTokenizer(styleName, "|");
		
		int totalStyle 	= 0;		
		
		//Styles are separated by '|' and combined
		while(styleTokenizer.hasMoreTokens())
		{
			// Unknown names add Typeface.NORMAL (0), so they leave the combined style unchanged.
			totalStyle |= this.getStyleFromString(styleTokenizer.nextToken());
		}			
	
		Typeface font = Typeface.create(fontName, totalStyle);		
		
		paint.setTextSize(textSize);
		paint.setTypeface(font);
		
		return font;
	}	
	
	/**
	 * Gets the height that the text builder fits to
	 * @return
	 */
	public int getHeight()
	{
		return this.currentHeight;
	}
	
	private int getFitLtoR(TextPaint paint, String s, int start, int fitWidth)
	{
		// TextPaint.breakText measures forward from start and returns how many characters fit
		// within fitWidth pixels.
		return paint.breakText(s.toCharArray(), start, s.length() - start, fitWidth, null);
	}
	
	/**
	 * Returns a tag state given its string representation
	 * @param tagString
	 * @return
	 */
	private int getTag(String tagString)
	{
		// Matching ignores case; an unknown name yields INVALID_TAG, which no switch in setText
		// handles, so the tag has no effect.
		for(int i = 0;i<TAG_STRING_ARRAY.length;i++)
		{
			if(tagString.equalsIgnoreCase(TAG_STRING_ARRAY[i]))
			{
				return i;
			}
		}		
		return INVALID_TAG;
	}
	
	/**
	 * Returns a style value from a given string 
	 * @param styleString: Style string
	 * @return
	 */
	
	public int getStyleFromString(String styleString)
	{
		for(int i = 0;i<this.styleNames.length;i++)
		{
			if(styleString.equalsIgnoreCase(this.styleNames[i]))
			{
				return this.styleInts[i];
			}
		}		
		// Falling back to NORMAL logs the bad name but lets layout continue.
		RSLDebug.println("ERROR:  Unknown font style " + styleString);
		return Typeface.NORMAL;
	}
	
	public int getWidth()
	{
		return this.width;
	}
	
	/**
	 * Moves down by the increment stored before this call, then recomputes it from the paint's
	 * current metrics, so the gap is set by the font in effect when the line ended.
	 */
	private void newLine()
	{
		this.yPos = (int)(this.yPos + this.newLineIncrement);		
		
		// currentHeight follows the bottom of the current line: its baseline plus descent.
		this.newLineIncrement = Math.round(-this.contentTextPaint.ascent()) + Math.round(this.contentTextPaint.descent());		
		this.currentHeight = this.yPos + Math.round(this.contentTextPaint.descent());		
		
		// Resets xPos to the line start for the justification. Right-justified text is placed
		// leftward from the right edge. Example for center: width 200, paddings 10 give
		// (200-10-10)/2+10 = 100.
		switch(this.justification)
		{
		case LEFT_JUSTIFY_TAG:
			this.xPos = this.paddingLeft;
			break;
		case RIGHT_JUSTIFY_TAG:
			this.xPos = (this.width - this.paddingRight);
			break;
		case CENTER_JUSTIFY_TAG:
			this.xPos = ((this.width - this.paddingRight - this.paddingLeft)/2) + this.paddingLeft;
			break;
		}
	}	
	
	/**
	 * Resets all layout state to the defaults (12 px default typeface, black, left-justified),
	 * parses the content, and returns the total height including bottom padding. An exception,
	 * such as a bad color or size argument, is logged; the pieces built so far remain and the
	 * height reached is returned.
	 */
	public int setText(int maxWidth, String _content)
	{						
		this.textArray.clear();
		
		try
		{
			
			this.lastTag		= INVALID_TAG;
			this.justification	= LEFT_JUSTIFY_TAG;
	
			this.currentFont = Typeface.defaultFromStyle(Typeface.NORMAL);		
			this.contentTextPaint.setTypeface(this.currentFont);
			this.contentTextPaint.setTextSize(12);
			
			// This first value is unrounded; later values from newLine and the font tag use
			// rounded metrics.
			this.newLineIncrement = -this.contentTextPaint.ascent() + this.contentTextPaint.descent();
	
			this.currentFontColor		= Color.BLACK;
			this.currentFontOutlineColor= Color.WHITE;
			this.useOutlineColor = false;
			
			this.width = maxWidth;			
			
			this.content = _content;
	
			this.xPos = this.paddingLeft;
			// yPos is a baseline, so the first line sits one ascent below the top padding; an
			// ascent of -11.1 rounds to 11, giving paddingTop + 11.
			this.yPos = this.paddingTop + Math.round(-this.contentTextPaint.ascent());
			
			this.currentHeight = this.yPos + Math.round(this.contentTextPaint.descent());
			
			this.contentTextPaint.setSubpixelText(true);
			this.contentTextPaint.setAntiAlias(true);
			this.contentTextPaint.setColor(Color.BLACK);		
			
			// Returning the delimiters as tokens lets the state machine see each "(", ")", "=" and
			// "/".
			StringTokenizer contentTokenizer = new StringTokenizer(this.content, START_TAG_DELIM + END_TAG_DELIM+"=/", true);
			
			boolean skipState 	= false;
			int currentState 	= PARSING_TEXT;
			
			String currentString;
			
			while(contentTokenizer.hasMoreTokens())
			{				
				currentString = contentTokenizer.nextToken();
				
				// A "/" marks only the next token as escaped; skipState is cleared after each
				// non-slash token. For example, "a/(b" yields "a", "/", "(", "b", and the escaped
				// "(" is kept as text, giving "a(b".
				if(currentString.equals("/"))
				{
					//A slash escapes the following token
					skipState = true;
					continue;
				}
				else
				{
					if(!skipState && currentString.equals(START_TAG_DELIM))
					{
						currentState = PARSING_TOKEN;
						// Pending text is flushed before the tag takes effect, so it keeps the
						// justification and color that were current when it was written.
						writeString();					
					}
					else if(!skipState && currentString.equals(END_TAG_DELIM))
					{
						currentState = PARSING_TEXT;
					}
					else if(currentString.equals("=") && currentState == PARSING_TOKEN)
					{
						// An "=" only begins an argument right after a tag name; in text it falls
						// through and is kept as an ordinary character.
						currentState = GETTING_TAG_INFO;
					}
					else if(currentState == PARSING_TEXT)
					{
						// Escaped parentheses are added without their slash; any other escaped
						// token gets its "/" back, so "/x" stays "/x".
						addString((skipState && !(currentString.equals(START_TAG_DELIM)) && !(currentString.equals(END_TAG_DELIM)) ) ? "/" + currentString : currentString);
					} 
					else if(currentState == PARSING_TOKEN)
					{
						this.lastTag = getTag(currentString);
						
						switch(lastTag)
						{
							// Ends the line and starts the next under the current justification.
							case BR_TAG:
								newLine();
								break;
							case LEFT_JUSTIFY_TAG:
								// Changing mode moves xPos to that mode's line start on the same
								// line; repeating the current mode leaves xPos where it is, so
								// text continues.
								if(justification != LEFT_JUSTIFY_TAG)
								{
									this.xPos = this.paddingLeft;
									justification = LEFT_JUSTIFY_TAG;
								}
								break;
							case RIGHT_JUSTIFY_TAG:
								if(justification != RIGHT_JUSTIFY_TAG)
								{
									this.xPos = this.width - this.paddingRight;
									justification = RIGHT_JUSTIFY_TAG;
								}
								break;
							case CENTER_JUSTIFY_TAG:
								if(justification != CENTER_JUSTIFY_TAG)
								{
									// In center mode writeString recomputes xPos for each line
									// from the inner width, so this start value is replaced when
									// text is written.
									this.xPos = this.width / 2 + this.paddingLeft - this.paddingRight;
									justification = CENTER_JUSTIFY_TAG;
								}
								break;
							// Tags that take a value do nothing when their name is read; the value
							// is handled once "=" has been seen.
							case FONT_COLOR_TAG:								
								
								break;
							case FONT_OUTLINE_COLOR_TAG:
								
								break;				
							case FONT_TAG:
								
								break;
							case IMAGE_TAG:
								
								break;
							case IMAGE_MULT_TAG:
								
								break;
						}
					}
					else if(currentState == GETTING_TAG_INFO)
					{					
						//Parse all the data
						
						switch(lastTag)
						{
						case FONT_COLOR_TAG:
							// Color.parseColor accepts forms such as "#RRGGBB" or color names and
							// throws IllegalArgumentException otherwise, which setText catches.
							// The new color reaches the paint only when writeString next runs.
							this.currentFontColor = Color.parseColor(currentString);
							break;
						case FONT_OUTLINE_COLOR_TAG:
							this.currentFontOutlineColor = Color.parseColor(currentString);
							break;
						case FONT_TAG:
							
							// The ascent is captured before the font changes so the code can tell
							// below whether layout is still on its first line.
							float oldAscent = this.contentTextPaint.ascent();
					
							// The argument is "name", "name,style" or "name,style,size", for
							// example "serif,bold|italic,16".
							StringTokenizer fontTokenizer = new StringTokenizer(currentString, ",", false);
							
							int arguments = fontTokenizer.countTokens();
							
							String fontName;
							String fontStyle;
							int textSize;						
							
							// A single name keeps the current style and size and swaps only the
							// family.
							if(arguments == 1)//Just a font string
							{
								this.currentFont 	= Typeface.create(currentString, this.contentTextPaint.getTypeface().getStyle());
								this.contentTextPaint.setTypeface(this.currentFont);
							}
							else if(arguments > 0)//font name, style and optional size
							{
								fontName 			= fontTokenizer.nextToken();
								fontStyle 			= fontTokenizer.nextToken();
								// Without a size the text returns to 12; a non-numeric size throws
								// NumberFormatException, which setText catches.
								textSize 			= arguments > 2 ? Integer.parseInt(fontTokenizer.nextToken()) : 12;
	
								this.currentFont 	= findFont(this.contentTextPaint, fontName, fontStyle, textSize);	
							}
							// If yPos is still the first baseline for the old font, nothing has
							// moved down yet, so the baseline is refitted to the new ascent; for
							// example, an old ascent of 11 and a new one of 15 move yPos from
							// paddingTop+11 to paddingTop+15.
							if(this.yPos == this.paddingTop + Math.round(-oldAscent))
							{
								this.yPos = this.paddingTop + Math.round(-this.contentTextPaint.ascent());
							}							
							// Sets the step that the next newLine uses.
							this.newLineIncrement = Math.round(-this.contentTextPaint.ascent() + this.contentTextPaint.descent());
														
							break;
						case IMAGE_TAG:
							break;
						}					
					}
				}				
	
				// Any token other than "/" ends the escape, so only the token right after a slash
				// is affected.
				skipState = false;
			}					
		
			// Lays out whatever text follows the last tag.
			writeString(); 
			// Bottom padding is added once, after the last line's descent.
			this.currentHeight += this.paddingBottom;
			
		}
		catch(Exception e)
		{
			RSLDebug.println("Error,  printing debug stack trace, everything is probably fine");
			RSLDebug.printStackTrace(e);
		}
		
		return this.currentHeight;
		
	}
	
	/**
	 * Wraps currentText under the current justification, stores the pieces, and empties
	 * currentText; when nothing is pending it does nothing.
	 */
	private void writeString()
	{				
		if(this.currentText.length() != 0)
		{
			int currentTextWidth 	= Math.round(this.contentTextPaint.measureText(this.currentText));
			
			int textWidth = 0;	
			
			// The color is set on the paint at flush time, so a fontcolor tag affects only text
			// written after it.
			this.contentTextPaint.setColor(this.currentFontColor);				
					
			int startIndex 		= 0;
			int fitSpaceWidth 	= 0;
			int baseX			= 0;
			
			switch(this.justification)
			{
			case LEFT_JUSTIFY_TAG:
				
				int space = 0;
				startIndex = 0;
				while(true)
				{
					// The space available runs from the current xPos to the right padding, so text
					// that continues mid-line gets only what remains of the line.
					fitSpaceWidth = this.getFitLtoR(this.contentTextPaint, this.currentText, startIndex, this.width - this.paddingRight - this.xPos);
		
					space = startIndex + fitSpaceWidth;
		
					// If the remaining characters do not all fit, a break point has to be found.
					if(space < this.currentText.length())
					{
						//Step back to the last break point
						int fit = space;
						// Scans back from the first character that does not fit. Whitespace (<= '
						// ') breaks after itself, so it ends this line; ';' breaks before itself,
						// so it starts the next. For example, "hello world" with 8 fitting
						// characters lands on 'r', steps back to the space, and breaks after it,
						// giving "hello " and "world".
						while(space > startIndex)
						{
							if(this.currentText.charAt(space) <= ' ')
							{
								space++;
								break;
							}
							else if(this.endLineDelims.indexOf(this.currentText.charAt(space)) != -1) 
							{
								break;
							}
							else
							{
								space--;
							}
						}
						// A word wider than a whole line is broken where it stops fitting.
						if(space == startIndex && this.xPos == this.paddingLeft) space = fit;
		
						// When no break point exists and the line did not start at the left
						// padding, the whole word moves to the next line and is measured again
						// against the full width.
						baseX = this.xPos;
						
						this.drawText(this.contentTextPaint, baseX, this.yPos, this.currentText, startIndex, space - startIndex);
						
						this.newLine();
						startIndex = space;
					}
					else
					{
						break;
					}
				}
				
				// The final segment fits, so its width is added to xPos and the next run of text
				// continues on the same line after it.
				currentTextWidth = Math.round(this.contentTextPaint.measureText(this.currentText.substring(startIndex, space)));	
				
				this.drawText(this.contentTextPaint, this.xPos, this.yPos, this.currentText, startIndex, space - startIndex);
				
				this.xPos += currentTextWidth;
	
				break;
			case RIGHT_JUSTIFY_TAG:
				startIndex 		= 0;
				space = 0;
				while(true)
				{
					// In right mode text grows leftward, so the space available runs from the left
					// padding to the current xPos.
					fitSpaceWidth = this.getFitLtoR(this.contentTextPaint, this.currentText, startIndex, this.xPos - this.paddingLeft);
		
					space = startIndex + fitSpaceWidth;					
						
					if(space < this.currentText.length())
					{
						//Step back to the last break point
						int fit = space;
						while(space > startIndex)
						{
							if(this.currentText.charAt(space) <= ' ')
							{
								space++;
								break;
							}
							else if(this.endLineDelims.indexOf(this.currentText.charAt(space)) != -1) 
							{
								break;
							}
							else
							{
								space--;
							}
						}
						// A word wider than a whole line is broken where it stops fitting.
						if(space == startIndex && this.xPos == this.width - this.paddingRight) space = fit;
		
						textWidth = Math.round(this.contentTextPaint.measureText(this.currentText.substring(startIndex, space)));							
						// xPos moves left by the segment's width, so the piece's left edge is xPos
						// and its right end meets the previous right position.
						this.xPos -= textWidth;
						
						this.drawText(this.contentTextPaint, this.xPos, this.yPos, this.currentText, startIndex, space - startIndex);
						
						this.newLine();
						
						startIndex = space;
					}
					else
					{
						break;
					}					
				}
				textWidth = Math.round(this.contentTextPaint.measureText(this.currentText.substring(startIndex, space)));
				// xPos is left at the last piece's left edge, so the next right-justified run is
				// placed to the left of it on the same line.
				this.xPos -= textWidth;
				this.drawText(this.contentTextPaint, this.xPos, this.yPos, this.currentText, startIndex, space - startIndex);
				
				break;
			case CENTER_JUSTIFY_TAG:				
				// Every centered line is measured against the whole inner width, whatever xPos
				// was.
				int fullWidth = this.width - this.paddingLeft - this.paddingRight;
				int lastLineWidth = 0;
				startIndex = 0;
				space = 0;
				while(true)
				{
					fitSpaceWidth = this.getFitLtoR(this.contentTextPaint, this.currentText, startIndex, fullWidth);
		
					space = startIndex + fitSpaceWidth;					
						
					if(space < this.currentText.length())
					{
						//Step back to the last break point
						int fit = space;
						while(space > startIndex)
						{
							if(this.currentText.charAt(space) <= ' ')
							{
								space++;
								break;
							}
							else if(this.endLineDelims.indexOf(this.currentText.charAt(space)) != -1) 
							{
								break;
							}
							else
							{
								space--;
							}
						}
						// A word wider than the line is broken where it stops fitting.
						if(space == startIndex) space = fit;
		
						textWidth = Math.round(this.contentTextPaint.measureText(this.currentText.substring(startIndex, space)));
						
						// Example: fullWidth 180, textWidth 80 and paddingLeft 10 give xPos = 10 +
						// (180 - 80)/2 = 60.
						this.xPos = this.paddingLeft + (fullWidth - textWidth)/2;
						
						this.drawText(this.contentTextPaint, this.xPos, this.yPos, this.currentText, startIndex, space - startIndex);
						this.newLine();
						
						startIndex = space;
					}
					else
					{
						break;
					}					
				}
				lastLineWidth = Math.round(this.contentTextPaint.measureText(this.currentText.substring(startIndex, space)));
				this.xPos = this.paddingLeft + ((fullWidth - lastLineWidth)/2);
				this.drawText(this.contentTextPaint, this.xPos, this.yPos, this.currentText, startIndex, space - startIndex);
				
			}
			
			// Clearing the text means the next tag or the end of the content starts a new run.
			this.currentText = "";
	
		}
	}

	
}
