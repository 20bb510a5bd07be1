package com.raltavel.RSL;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.StringTokenizer;

/**
 * Renders tagged text into a Bitmap; all state is static, so only one render may run at a time and
 * each render depends on init() resetting it.
 */
public class ContentFactory
  {
  private static String content;//raw string, including its tags
  private static Bitmap contentBmp=null;
  private static Canvas contentBmpCanvas= new Canvas();
  private static Paint contentBmpPaint=new Paint();

  private static TextPaint contentTextPaint=new TextPaint();

  private static int width,height;//width and height of viewable area;
  /**
   * Tag ids double as indexes into TAG_STRING_ARRAY; INVALID_TAG equals its length, so an
   * unmatched name never indexes the array.
   */
  private static final int
          BR_TAG=0,LEFT_JUSTIFY_TAG=1, RIGHT_JUSTIFY_TAG=2,
          CENTER_JUSTIFY_TAG=3, FONT_COLOR_TAG=4, FONT_OUTLINE_COLOR_TAG=5,
          FONT_TAG=6, IMAGE_TAG=7, IMAGE_MULT_TAG=8, INVALID_TAG=9;
  private static final String[] TAG_STRING_ARRAY={"br","leftjustify","rightjustify",
          "centerjustify", "fontcolor","fontoutlinecolor","font","img", "img_mult"};
  private static int lastTag;

  private static int xPos,yPos;

  /**
   * Flushed by writeString() before every tag is processed, so font, color and position changes
   * apply only to text that follows.
   */
  private static String currentText="";//text not yet drawn, built by
  //combining adjacent text tokens

  private static final String endLineDelims=";";
  protected static int paddingLeft=5;
  protected static int paddingRight=5;
  protected static int paddingTop=5;
  protected static int paddingBottom=5;

  private static int justification;
  /**
   * Grows when a tall image is drawn on the line and is reset to one text line height by
   * newLine().
   */
  private static float newLineIncrement=0;//tells how much to move down next string
  private static int currentHeight=paddingTop;

  private static Typeface currentFont;
  private static int currentFontColor, currentFontOutlineColor;
  private static boolean useOutlineColor;
  
  /**
   * When true, layout runs and heights are measured, but nothing is drawn; used to find the height
   * of scrollable content.
   */
  private static boolean sizingOnly=false;
  private static int computedHeight=0;

  /**
   * Looked up by (Img=...) and (Img_Mult=...); a null here throws, and render() catches that and
   * returns null.
   */
  public static BitmapMap bmpList=null;//must be set before images are rendered
  
  /**
   * Checked between tokens so a render can be abandoned midway; it is cleared only at the start of
   * renderContentBitmap().
   */
  private static volatile boolean forceQuit = false;
  
  private static final int
    PARSING_TEXT=0,PARSING_TOKEN=1,GETTING_TAG_INFO=2;
  public static String[] styleNames={"none","bold","italic"};
  public static int[] styleInts={Typeface.NORMAL,Typeface.BOLD,Typeface.ITALIC};
  private static final String END_TAG_DELIM=")";
  private static final String START_TAG_DELIM="(";

  public ContentFactory()
    {
    }

  /**
   * Frees the previous bitmap before render() allocates a new one, so two full-size bitmaps are
   * not held at once.
   */
  public static void recycle()
    {
    if(null!=contentBmp)
      {
      contentBmp.recycle();
      contentBmp=null;
      }
    System.gc();
    }//recycle
  /**
   * Called at the start of every render so styles from the previous content do not carry over.
   */
  private static void init()
    {
    lastTag= INVALID_TAG;
    justification= LEFT_JUSTIFY_TAG;
    currentFont= Typeface.defaultFromStyle(Typeface.NORMAL);
    contentTextPaint.setTypeface(currentFont);
    contentTextPaint.setTextSize(12);

    // One line height is ascent plus descent; ascent() is negative, hence the minus sign.
    newLineIncrement=-contentTextPaint.ascent() +
        contentTextPaint.descent();

    currentFontColor=Color.BLACK;
    currentFontOutlineColor=Color.WHITE;
    useOutlineColor=false;

    currentHeight=paddingTop;
    }//init

  //appends s to currentText, which is written to a canvas
  //only when a tag, or the end of the content, is reached.
  private static void addString(String s)
    {
    currentText+=s;
    }//addString

  /**
   * Draws currentText with the current justification, wrapping at the line width and moving yPos
   * down for each wrapped line, then empties currentText.
   */
  private static void writeString()
    {
    // With nothing to draw, no line is started and xPos stays where it is.
    if(currentText.length()==0) return;

    contentTextPaint.setColor(currentFontColor);


    switch(justification)
      {
      case CENTER_JUSTIFY_TAG:
        int numCopied=0; //end index of the current line
        int lineStart=0; //start index of the current line

        // Centered lines always use the full padded width, unlike left and right justification,
        // which use the space left from xPos.
        int lineWidth=width - paddingLeft - paddingRight;
        while(true)
          {
          numCopied+=getFitLtoR(contentTextPaint,
                                  currentText, lineStart,
                                  lineWidth);
          // The rest of the text fits, so the loop exits and the last line is drawn after it.
          if(numCopied>=currentText.length()) break;

          //back up to the last whitespace or line delimiter
          int fit=numCopied;
          for(;numCopied>lineStart;--numCopied)
            {
            // Walks back from the first character that did not fit, to break the line at a word
            // boundary.
            char c=currentText.charAt(numCopied);
            if(c<=' ')
              {
              // The whitespace stays on the line being finished, so the next line does not start
              // with it.
              ++numCopied;//the whitespace ends this line
              break;
              }
            if(endLineDelims.indexOf(c)!=-1) break;
            }
          // A word wider than the line is broken where it stops fitting.
          if(numCopied==lineStart) numCopied=fit;
          // Example: lineWidth 200 and text width 120 give xPos 40 plus paddingLeft.
          xPos=(lineWidth -Math.round(contentTextPaint.measureText(currentText.substring(lineStart,numCopied))))/2
              +paddingLeft;
          if(!sizingOnly)
    	      {
            drawText(contentBmpCanvas,
                   contentTextPaint,
                   xPos,yPos,
                   currentText, lineStart, numCopied-lineStart);
    		  	}
          newLine();
          lineStart=numCopied;
          }

        xPos=(lineWidth -Math.round(contentTextPaint.measureText(currentText.substring(lineStart,numCopied)))) /2
        	 +paddingLeft;
        if(!sizingOnly)
  			  {
        	drawText(contentBmpCanvas,
               contentTextPaint,
               xPos,yPos,
               currentText, lineStart, numCopied-lineStart );
  			  }
        break;

      case RIGHT_JUSTIFY_TAG:
        numCopied=0;
        lineStart=0;

        while(true)
          {
          // For right justification, xPos is the right edge of the free space, so the room
          // available is everything between paddingLeft and xPos.
          lineWidth=xPos - paddingLeft;
          numCopied+=getFitLtoR(contentTextPaint,
                                  currentText, lineStart,
                                  lineWidth);
          if(numCopied>=currentText.length()) break;

          //back up to the last whitespace or line delimiter
          int fit=numCopied;
          for(;numCopied>lineStart;--numCopied)
            {
            char c=currentText.charAt(numCopied);
            if(c<=' ')
              {
              ++numCopied;//the whitespace ends this line
              break;
              }
            if(endLineDelims.indexOf(c)!=-1) break;
            }
          // A word wider than a whole line is broken where it stops fitting.
          if(numCopied==lineStart && xPos==width - paddingRight) numCopied=fit;
          
          // Text grows leftward from xPos, so xPos becomes the left edge where this piece starts.
          xPos-=Math.round(contentTextPaint.measureText(currentText.substring(lineStart,numCopied)));
          
          if(!sizingOnly)
						{
					  drawText(contentBmpCanvas,
              contentTextPaint,
              xPos,yPos,
              currentText, lineStart, numCopied-lineStart );
						}
          
          newLine();
          lineStart=numCopied;
          }
        xPos-=Math.round(contentTextPaint.measureText(currentText.substring(lineStart,numCopied)));
        if(!sizingOnly)
          {
          drawText(contentBmpCanvas,
              contentTextPaint,
              xPos,yPos,
              currentText, lineStart, numCopied-lineStart );
				  }
        break;


      case LEFT_JUSTIFY_TAG:
        numCopied=0;
        lineStart=0;

        while(true)
          {
          // The first line continues after text already drawn on the current line, so only the
          // remaining width is available.
          lineWidth=width - paddingRight - xPos;

          numCopied+=getFitLtoR(contentTextPaint,
                                  currentText, lineStart,
                                  lineWidth);
          if(numCopied>=currentText.length()) break;

          //back up to the last whitespace or line delimiter
          int fit=numCopied;
          for(;numCopied>lineStart;--numCopied)
            {
            char c=currentText.charAt(numCopied);
            if(c<=' ')
              {
              ++numCopied;//the whitespace ends this line
              break;
              }
            if(endLineDelims.indexOf(c)!=-1) break;
            }
          // A word wider than a whole line is broken where it stops fitting.
          if(numCopied==lineStart && xPos==paddingLeft) numCopied=fit;

          if(!sizingOnly)
						{
						drawText(contentBmpCanvas,
              contentTextPaint,
              xPos,yPos,
              currentText, lineStart, numCopied-lineStart);
						}

          newLine();
          lineStart=numCopied;
          }

				int lastLineWidth=Math.round(contentTextPaint.measureText(currentText.substring(lineStart,numCopied)));

        if(!sizingOnly)
					{
				  drawText(contentBmpCanvas,
                 contentTextPaint,
                 xPos,yPos,
                 currentText,lineStart,numCopied-lineStart);
					}
        // Moves xPos past the last line so the next text or image continues on the same line.
        xPos+=lastLineWidth;
        break;
      }//switch(justification)
      
    currentText="";
    }//writeString

  private static void drawText(Canvas canvas,
                         TextPaint paint,
                         int xPos,int yPos,
                         String text,
                         int start,int numChars)
    {
	// Canvas.drawText takes an end index, so start plus count is converted to it here.
	canvas.drawText(text,start,numChars+start, xPos,yPos,paint);

    }//drawText

  /**
   * Places one image at xPos, wrapping first if it does not fit, and moves xPos past it plus one
   * space width.
   */
  private static void drawBmp(Bitmap bmp)
    {
    int newXPos;
    int bmpWidth=bmp.getWidth();

    switch(justification)
      {
      case LEFT_JUSTIFY_TAG:
        if(bmpWidth > width - paddingRight - xPos)
          {
          newLine();
          }
        newXPos=xPos+bmpWidth+Math.round(contentTextPaint.measureText(" "));
        break;

      case CENTER_JUSTIFY_TAG:
        // Centered images ignore the current xPos and are centered in the padded width.
        xPos=(width- paddingRight - paddingLeft)/2
            -bmpWidth/2 + paddingLeft;
        newXPos=xPos;
        break;

      case RIGHT_JUSTIFY_TAG:
        if(bmpWidth > xPos - paddingLeft)
          {
          newLine();
          }
        xPos-=bmpWidth+Math.round(contentTextPaint.measureText(" "));
        newXPos=xPos;
        break;
      default:
        newXPos=0;
        break;
      }//switch(justification)

    if(!sizingOnly)
					{
	    // The top is placed at baseline minus ascent plus descent, which lines the image up with
	    // the current text line.
	    contentBmpCanvas.drawBitmap(bmp, xPos, yPos
                         -Math.round(-contentTextPaint.ascent())
                         +Math.round(contentTextPaint.descent()),
                         contentBmpPaint);
					}
    // Makes the next newLine() step past the image rather than only one text line.
    newLineIncrement=Math.max(newLineIncrement,
                              Math.max(Math.round(-contentTextPaint.ascent()) 
                              +Math.round(contentTextPaint.descent()), bmp.getHeight()
                              +Math.round(contentTextPaint.descent())));
    
    currentHeight=Math.max(yPos
    											-Math.round(-contentTextPaint.ascent())
    											+Math.round(contentTextPaint.descent())
    											+bmp.getHeight(),
                          currentHeight);
    xPos=newXPos;
    }//drawBmp


  /**
   * Lays out several images side by side with a space between them, as one block that wraps and
   * justifies as a whole.
   */
  private static void drawBmpArray(Bitmap[] bmpArray)
    {
    int i;
    int newXPos,drawXPos;

    int totalHeight=0;

    int totalWidth=0;
    for(i=0;i<bmpArray.length;++i)
      {
      if(null==bmpArray[i]) continue;
      totalWidth+=bmpArray[i].getWidth()+contentTextPaint.measureText(" ");
      if(bmpArray[i].getHeight()>totalHeight)
        {
        totalHeight=bmpArray[i].getHeight();
        }
      }
    // No space follows the last image, so the one added after it in the loop is taken away.
    totalWidth-=contentTextPaint.measureText(" ");

    switch(justification)
      {
      case LEFT_JUSTIFY_TAG:
        if(totalWidth > width - paddingRight - xPos)
          {
          newLine();
          }
        newXPos=xPos+totalWidth+Math.round(contentTextPaint.measureText(" "));
        break;

      case CENTER_JUSTIFY_TAG:
        xPos=(width-paddingRight-paddingLeft)/2-totalWidth/2
             + paddingLeft;
        newXPos=xPos;
        break;

      case RIGHT_JUSTIFY_TAG:
        if(totalWidth > xPos - paddingLeft)
          {
          newLine();
          }
        xPos-=totalWidth+contentTextPaint.measureText(" ");

        newXPos=xPos;
        break;

      default:
        newXPos=0;
        break;
      }//switch(justification)

    drawXPos=xPos;

    for(i=0;i<bmpArray.length;++i)
      {
      if(!sizingOnly && null!=bmpArray[i])
					{
		    contentBmpCanvas.drawBitmap(bmpArray[i], drawXPos, yPos
            -Math.round(-contentTextPaint.ascent())
            +Math.round(contentTextPaint.descent()),
            contentBmpPaint);

		    // The x position moves forward only when drawing, which is enough because sizing
		    // depends only on the widths added up before.
		    drawXPos+=bmpArray[i].getWidth()+contentTextPaint.measureText(" ");
					}
      }//for

    newLineIncrement=Math.max(newLineIncrement,
                              Math.max(Math.round(-contentTextPaint.ascent()) 
                              +Math.round(contentTextPaint.descent()),
                              +Math.round(contentTextPaint.descent())+totalHeight));

    currentHeight=Math.max(totalHeight+
                          (yPos
                          -Math.round(-contentTextPaint.ascent())
                          +Math.round(contentTextPaint.descent()))
                          ,currentHeight);

    xPos=newXPos;
    }//drawBmpArray

  /**
   * Moves yPos down by the height of the tallest item on the line, then resets xPos to the line
   * start for the current justification.
   */
  private static void newLine()
    {
    yPos=(int)(yPos+newLineIncrement);

    newLineIncrement=Math.round(-contentTextPaint.ascent()) 
                     +Math.round(contentTextPaint.descent());
    currentHeight=yPos
                  + Math.round(contentTextPaint.descent());
    switch(justification)
      {
      case LEFT_JUSTIFY_TAG:
        xPos= paddingLeft;
        break;

      case CENTER_JUSTIFY_TAG:
        xPos=(width- paddingRight - paddingLeft)/2 + paddingLeft;
        break;

      case RIGHT_JUSTIFY_TAG:
        xPos=width - paddingRight;
        break;
      }//switch
    }//newLine


  //returns the tag index for s, or INVALID_TAG
  private static int getTag(String s)
    {
    int i;
    for (i = 0; i< TAG_STRING_ARRAY.length; ++i)
      {
      if(s.equalsIgnoreCase(TAG_STRING_ARRAY[i]))
        return i;
      }//for
    return INVALID_TAG;
    }//getTag



  /**
   * Matches style names without regard to case; an unknown name is logged and treated as NORMAL.
   */
  public static int getStyleFromString(String s)
    {
    int i;
    for (i=0;i<styleNames.length;++i)
      {
      if(s.equalsIgnoreCase(styleNames[i]))
        return styleInts[i];
      }//for

    RSLDebug.println("ERROR:  Unknown font style "+s);
    return Typeface.NORMAL;
    }//getStyleFromString

  //returns number of chars in stringSO.substring(i(inclusive),length) that
  //will fit on one line when drawn.
  private static int getFitLtoR(   TextPaint paint,
                            String stringSO,
                            int i,//start index of string
                            int strWidth)
    {
      // Returns how many characters, from i to the end of the string, fit in strWidth pixels.
      return paint.breakText(stringSO.toCharArray(), i, stringSO.length()-i, strWidth,null);
    }//getFitLtoR


  /**
   * renders the content into a new Bitmap
   * @return returns bitmap, or null if scrollable content was only sized,
   * rendering was cancelled or an error occurred
   */
  private static Bitmap render(int width, int height, String stringA,
      boolean isScrollable, int color, int sizeOnly, int numPasses, ProgressBar progressBar)
    {
	  try
	    {
	    if(forceQuit) return null;
	    
	    init();

	    ContentFactory.width=width;
	    ContentFactory.height=height;

	    content=stringA;

	    xPos=paddingLeft;
	    // yPos is the text baseline, so the first line starts one ascent below the top padding.
	    yPos=paddingTop+Math.round(-contentTextPaint.ascent());
	    currentHeight=yPos+Math.round(contentTextPaint.descent());

	    recycle();
	    // A sizing pass only needs a canvas to draw on, so a 1x1 bitmap is enough.
	    if(sizingOnly)
	        contentBmp=Bitmap.createBitmap(1,1,Bitmap.Config.ARGB_8888);
	    else
	      {
	      //collect garbage before and after allocating the large bitmap
	      System.gc();
	      contentBmp=Bitmap.createBitmap(ContentFactory.width,ContentFactory.height,Bitmap.Config.ARGB_8888);
	      System.gc();
	  	  }
	    contentBmpCanvas.setBitmap(contentBmp);

	  	contentTextPaint.setSubpixelText(true);
	  	contentTextPaint.setAntiAlias(true);
	    contentTextPaint.setColor(Color.BLACK);
	    contentBmpPaint.setColor(color);

	    if(forceQuit) return null;

      //note:  drawing an image updates xPos on its own
	    //a '/' before '(' or ')' makes it plain text

	    //split on the tag delimiters, keeping them as tokens
	    StringTokenizer st=
	      new StringTokenizer(content,START_TAG_DELIM+END_TAG_DELIM+"=/",true);

	    int state=PARSING_TEXT;
	    boolean literal = false;
	    
	    String tok;
	    Bitmap currentBmp;
	    while(st.hasMoreTokens())
        {
		    if(forceQuit) return null;
        tok=st.nextToken();
        
	
        // look for escaped tag
        if(tok.equals("/"))
          {
    			literal = true;
    			continue;
          }
        else
          {
          // no escape found, look for a tag
          if (!literal && tok.equals(START_TAG_DELIM))
            {
            state= PARSING_TOKEN;
            // Text before the tag is flushed first, so the tag affects only what comes after it.
            writeString();
            continue;
            }
          if (!literal && tok.equals(END_TAG_DELIM))
            {
            state=PARSING_TEXT;
            continue;
            }
          }
	
        // "=" separates a tag name from its argument only inside a tag; in plain text it is added
        // as text.
        if(tok.equals("=") && state==PARSING_TOKEN)
          {
          state=GETTING_TAG_INFO;
          literal = false;
          continue;
          }

        if(state==PARSING_TEXT)
          {
          if(literal && !tok.equals(START_TAG_DELIM) && !tok.equals(END_TAG_DELIM))
            {
            // A slash before ordinary text is part of the text, so it is put back.
            tok = "/" + tok; // if a slash precedes something and that something is not a tag, keep the slash
            }
          addString(tok);
          }
        else if(state==PARSING_TOKEN)
          {
          lastTag=getTag(tok);
          switch(lastTag)
            {
            case LEFT_JUSTIFY_TAG:
              if(justification != LEFT_JUSTIFY_TAG)
                {
                xPos= paddingLeft;
                justification= LEFT_JUSTIFY_TAG;
                }
              break;
            case RIGHT_JUSTIFY_TAG:
              if(justification != RIGHT_JUSTIFY_TAG)
                {
                xPos=ContentFactory.width - paddingRight;
                justification= RIGHT_JUSTIFY_TAG;
                }
              break;
            case CENTER_JUSTIFY_TAG:
              if(justification != CENTER_JUSTIFY_TAG)
                {
                // Justification changes only move xPos; the current line is not ended.
                xPos=ContentFactory.width / 2 + paddingLeft - paddingRight;
                justification= CENTER_JUSTIFY_TAG;
                }
              break;
            case BR_TAG:
              newLine();
              break;
            case FONT_COLOR_TAG:

              break;
            case FONT_TAG:

              break;
            case IMAGE_TAG:

              break;
            case IMAGE_MULT_TAG:

              break;
            }//switch(getTag)
          }//elseif(state==PARSING_TOKEN)
        else if(state==GETTING_TAG_INFO)
          {
          switch(lastTag)
            {
            case FONT_TAG:
              String fontname;
              float oldAscent=contentTextPaint.ascent();

              StringTokenizer fontTokens = new StringTokenizer(tok,",",false);
              int numTokens=fontTokens.countTokens();

              // A single value is passed straight to Typeface.create, keeping the current style
              // and text size.
              if(numTokens==1)
                {
                currentFont=Typeface.create(tok,contentTextPaint.getTypeface().getStyle());
                contentTextPaint.setTypeface(currentFont);
                }
              else if(numTokens>0)//generic font name;
                {
                String style;
                int fontSize;

                fontname=fontTokens.nextToken();
                style=fontTokens.nextToken();
                if(numTokens>2)
                  {
                  // A size that is not a number throws NumberFormatException, which aborts the
                  // whole render.
                  fontSize=Integer.parseInt(fontTokens.nextToken());
                  }
                else
                  {
                  fontSize=12;
                  }
                currentFont=findFont(contentTextPaint,fontname,style,fontSize);
                }

	          // if beginning of line, switch the yPos to be the proper offset from the top of the canvas
	          // based on the font baseline offset from the top of the bitmap, if it is not already set
	              
	          if( yPos == paddingTop + Math.round(-oldAscent))
                {
		            yPos = paddingTop + Math.round(-contentTextPaint.ascent());
                }
		          
		          newLineIncrement = Math.round(-contentTextPaint.ascent() +  contentTextPaint.descent() );
              
            break;
            case FONT_COLOR_TAG:
              // Color.parseColor throws on unknown input, which also makes render() return null.
              currentFontColor=Color.parseColor(tok);
              break;
            case FONT_OUTLINE_COLOR_TAG:
              currentFontOutlineColor=Color.parseColor(tok);
              break;
            case IMAGE_TAG:
              currentBmp=bmpList.getBitmapByName(tok);
              if(null==currentBmp)
                {
                RSLDebug.println("Cannot get BMP with name |"+tok+"|");
                }
              else
                {
                drawBmp(currentBmp);
                }
              break;
            case IMAGE_MULT_TAG:
              // Image names may be separated by spaces, tabs, "+" or ",".
              StringTokenizer stImages=new StringTokenizer(tok," \t+,");

              int i=0;
              Bitmap[] bmpArray=
                new Bitmap[stImages.countTokens()];
              while (stImages.hasMoreTokens())
                {
                // A name that is not found leaves a null in the array, which drawBmpArray skips.
                if(null==(bmpArray[i++]=
                          bmpList.getBitmapByName(stImages.nextToken())))
                  {
                  RSLDebug.println("Cannot get BMP with name |"+tok+"|");
                  }
                }
              drawBmpArray(bmpArray);
              break;

            }//switch(lastTag)
          }//elseif(state==GETTING_TAG_INFO)

          // An escape covers only the single token after the "/".
          literal = false;
          }//while raw-stringA still has tokens

    	writeString();
    	if(isScrollable)
    	  {
     	  currentHeight+=paddingBottom;
     	  
     	  computedHeight = currentHeight;
     	  
    	  if(!sizingOnly)
  		  	{
 	  		  // Content taller than the given height is logged, and the bitmap is returned with
 	  		  // the overflow cut off.
 	  		  if(currentHeight>ContentFactory.height)
 	  		    {
  	  			RSLDebug.println("ERROR:  Content bitmap is too small, needs height of "+currentHeight
    	  			 +". It is currently at "+ContentFactory.height);
    	  		return contentBmp;
    	  		}

  			  Rect bounds=new Rect(0,0,ContentFactory.width,currentHeight);
          contentBmpCanvas.clipRect(bounds);

          if(forceQuit) return null;
          return contentBmp;
	  			}

	  		// A scrollable sizing pass returns no bitmap; the caller reads computedHeight instead.
	  		return null;
		  }

    computedHeight = currentHeight + paddingBottom;
	  
  	return contentBmp;
	  }
	  catch(Exception e)
	    {
	    RSLDebug.println("Error,  printing debug stack trace, everything is probably fine");
	    RSLDebug.printStackTrace(e);
	  
	    return null;
	    }
    }//render

  /**
   * Uses generic color
   * @return converted String with tags into a
   *  bitmap
   * @param width - the width of the Bitmap, or width of field for scrolling content
   * @param isScrollable - if the bitmap should be scrolled, true=can have many lines of
   * text, false=single page
   * @param stringA - a string in which tags describe how to display the text
   * tags:
   * (LeftJustify) ::justification
   * (RightJustify) ::justification
   * (CenterJustify) ::justification
   * (BR) ::new-line
   * (FontColor=color) ::color, in a form accepted by Color.parseColor
   * (FontOutlineColor=color) ::outline color
   * (Font=FontName) or (Font=FontName,style[|style][,size]) ::font
   * (Img=name) ::image from bmpList
   * (Img_Mult=name,name,...) ::several images side by side
   */
  private static Bitmap render(int width, int height, String stringA,
                          boolean isScrollable,
                          int sizeOnly,
                          int numPasses,
                          ProgressBar progressBar)
    {
    // Uses green as the image paint color when none is given.
    return render(width,height,stringA, isScrollable, Color.GREEN, sizeOnly, numPasses, progressBar);
    }

  public static Bitmap renderContentBitmap(int width, int height, String stringA,
                         boolean isScrollable,
                         ProgressBar progressBar)//progressbar may be null
    {
	  return renderContentBitmap(width, height, stringA, isScrollable, Color.GREEN, progressBar);
	  } //renderContentBitmap(width, height, stringA,isScrollable, progressBar)

	public static Bitmap renderContentBitmap(int width, int height, String stringA,
                        boolean isScrollable, int color,
                        ProgressBar progressBar)//progressbar may be null
	  {
	  // Flags are reset here so a cancel or sizing state from an earlier call does not affect this
	  // one.
	  forceQuit = false;
	  sizingOnly = false;
	  computedHeight = 0;
	  Bitmap ret;
	  
	  // A height of zero or less means measure first, then render at the measured height.
	  if(height <= 0)
	  	{
	  	sizingOnly = true;
	  	render(width, height, stringA, isScrollable, 1, 2, progressBar);
	  	sizingOnly = false;
	  	ret = render(width, computedHeight, stringA, isScrollable, color, 2, 2, progressBar);
	  	}
	  else
	  	{
	  	ret = render(width, height, stringA, isScrollable, color, 1, 1, progressBar);
	  	}
	  return ret; 
    }//renderContentBitmap

  public static Typeface findFont(TextPaint textPaint, String fontname, String fontStyles, int fontSize)
    {
    StringTokenizer st = new StringTokenizer(fontStyles,"|");

    // Styles joined by "|" are ORed together, so "bold|italic" combines both.
    int style=0;
    while(st.hasMoreTokens())
      {
      style|=getStyleFromString(st.nextToken());
      }

    Typeface f = Typeface.create(fontname,style);
    // This changes the size of the shared paint, so it lasts for all the text that follows.
    textPaint.setTextSize(fontSize);

    textPaint.setTypeface(f);

    return f;
    }//findFont
  }//ContentFactory
