package com.raltavel.RSL;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Class to handle high score http post
 */

public class RSLHighScoresPost extends RSLHttpPost
{
	public static final int SUBMIT_SCORE = 0;
	public static final int ALL_BEST_SCORES = 1;
	public static final int LEVEL_RANK = 2;
	
	private HighScoreHandler handler;
	
	private final int messageType; //Defined by the consts above
	private int gameType, difficulty, score, secondScore, numScoresShown;
	private int numGameTypes, numDifficulties; //Number of difficulties and game types present in the game
	
	/**
	 * 
	 * @param handler - passes the high score back to this
	 * @param url - the url to send the high score to
	 * @param macAddress - sent as the subscriber id
	 * @param numGameTypes - the number game types to expect from the server (this must
	 * match what the server returns, or wierd stuff might happen)
	 * @param numDifficulties - the number difficulties to expect from the server (this must
	 * match what the server returns, or wierd stuff might happen)
	 * @param numScoresShown - maximum number of high scores to reading from the chunk of data
	 * sent from the server
	 */
	public RSLHighScoresPost
	(
		HighScoreHandler handler, String url, 
		String macAddress, int numGameTypes, 
		int numDifficulties, int numScoresShown)
	{
		super(url);
		this.handler = handler;
		messageType = ALL_BEST_SCORES;
		RSLDebug.println("Requesting all scores");
		// The all-scores request sends no difficulty; -1 marks it as not given.
		this.difficulty = -1;
		this.numGameTypes = numGameTypes;
		this.numDifficulties = numDifficulties;
		this.numScoresShown = numScoresShown;
		add("subscriberId", macAddress);
	}
	
	/**
	 * 
	 * @param handler
	 * @param url
	 * @param subscriberId
	 * @param gameType
	 * @param difficulty
	 * @param score
	 * @param secondScore
	 * @param nickname
	 * @param numScoresShown
	 */
	public RSLHighScoresPost
	(
		HighScoreHandler handler, String url, 
		String subscriberId, int gameType, 
		int difficulty, int score, 
		int secondScore, String nickname, 
		int numScoresShown
	)
	{
		super(url);
		this.handler = handler;
		messageType = SUBMIT_SCORE;
		this.difficulty = difficulty;
		this.gameType = gameType;
		RSLDebug.println("Submitting high score gameType = " + gameType + " inDifficulty " + difficulty);
		this.score = score;
		this.secondScore = secondScore;
		this.numScoresShown = numScoresShown;
		
		add("gameType", gameType + "");
		add("score", score + "");
		add("secondScore", secondScore + "");
		add("subscriberId", subscriberId);
		add("nickname", nickname);
		add("difficulty", difficulty + "");
	}
	

	public interface HighScoreHandler
	{
		public void addHighScore(int gameType, int inDifficulty, int inGameLevel, int rank, String nick, int score); 
		public void updateRankString(int gameType, int inDifficulty, int doubleRank, int overallRank, int levelRank); 
		public void showNewBestRank(int gameType, int inDifficulty, int inGameLevel, int rank); 
	}
	
	/**
	 * Read the response from the internet and send back to creator of RSLHighScores
	 * @param dis - data input stream to read from
	 */
	public void readResponse(DataInputStream dis) throws IOException
	{
		RSLDebug.println("Reading Response");
		// The reply format depends on the request type; the counts given must match what the
		// server sends or the stream goes out of step.
		if(messageType == ALL_BEST_SCORES)
		{
			for (int curGameType = 0; curGameType < numGameTypes; curGameType++) 
			{
				for(int curDifficulty = 0; curDifficulty < numDifficulties; curDifficulty++)
				{

					// The server sends two score blocks for each game type and difficulty pair.
					for (int block = 0; block < 2; block++) 
					{
			    		byte gameType = dis.readByte();
			    		byte inDifficulty = dis.readByte();
			    		byte inGameLevel = dis.readByte();
			    		byte numScores = dis.readByte();
			    		
			    		RSLDebug.println("numscores = " + numScores);
			    		byte i;
			    		// Only scores below numScoresShown are read. Extra scores are left unread
			    		// and misalign every later field, so numScoresShown must be at least what
			    		// the server sends.
			    		for(i = 0; i < numScores && i < numScoresShown; i++)
			    		{
			    			int score = dis.readInt();
			    			String nick = dis.readUTF();
			    			handler.addHighScore(gameType, inDifficulty, inGameLevel, i, nick, score);
			    		}
			    		// Each block ends with the player's overall rank and level rank, which
			    		// come after the score list.
			    		int overallRank = dis.readInt();
			    		int levelRank = dis.readInt();
			    		// The inGameLevel byte is passed into the doubleRank parameter.
			    		handler.updateRankString(gameType, inDifficulty, inGameLevel, overallRank, levelRank);
		    		}
				}
			}
		}
		else
		{
			for (int block = 0; block < 2; block++) 
			{
	    		byte gameType = dis.readByte();
	    		byte inDifficulty = dis.readByte();
	    		byte inGameLevel = dis.readByte();
	    		byte numScores = dis.readByte();
	    		
	    		byte i;
	    		for(i = 0; i < numScores && i < numScoresShown; i++)
	    		{
	    			int score = dis.readInt();
	    			String nick = dis.readUTF();
	    			handler.addHighScore(gameType, inDifficulty, inGameLevel, i, nick, score);
	    		}
	    		int overallRank = dis.readInt();
	    		int levelRank = dis.readInt();
	    		// Only a submission reply has this third rank field.
	    		int submittedRank = dis.readInt();
	    		RSLDebug.println("submittedRank " + submittedRank + " overall " + overallRank);
	    		handler.updateRankString(gameType, inDifficulty, inGameLevel, overallRank, levelRank);
	    		//If the rank is outside the shown scores there is no high score
	    		//to highlight
	    		if(submittedRank >= 0 && submittedRank < numScoresShown)
	    			handler.showNewBestRank(gameType, inDifficulty, inGameLevel, submittedRank);
			}

		}
	}
	

}
