/*
 * Connects the game's native code to Google Play Games and Google+ through a GameHelper that owns
 * the API client. The constructor stores the newest instance in a static field, so native code
 * calls the static methods, and these forward to instance methods that check sign-in and
 * connection before each Games call. Activity lifecycle calls create the helper in onCreate and
 * drive it through onStart, onStop and onActivityResult. Sign-in results go to JniBridge, and a
 * successful sign-in starts achievement and rating sync and a quest load. Quest results arrive
 * asynchronously and are passed to native methods on the GL thread as a CRC32 hash and a list of
 * progress entries.
 */
package ru.pelraro.games.BattleCore.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.GameHelper;
import ru.pelraro.games.BattleCore.JniBridge;

public class GooglePlusConnector 
	implements 
		GoogleApiClient.ConnectionCallbacks,
		ISocialConnector, 
		ResultCallback<People.LoadPeopleResult>
		{
	
	/**
	 * Each constructor call overwrites this field. While it is null, every static entry point
	 * returns without effect, and the boolean ones return false.
	 */
	private static GooglePlusConnector instance = null;
	// код для UI активити
	final int REQUEST_CODE_ACHIEVEMENTS_UI = 101;
	final int REQUEST_CODE_LEADERBOARD_UI = 102;
	/**
	 * Both openQuestUIImpl and onConnected start the quest screen with this code. When an activity
	 * result comes back with it, onActivityResult reloads quests with needSaving set to true.
	 */
	final int REQUEST_CODE_QUEST_UI = 103;
	
	/**
	 * Only submitScore and the leaderboard screen use this board. LEADERBOARD_ID_RATING is used
	 * only by submitRating.
	 */
	private String LEADERBOARD_ID_EXP;
	private String LEADERBOARD_ID_RATING;

	/**
	 * Both fields stay null until onCreate runs. gameHelper also stays null on API levels below 9,
	 * so most methods check it before use.
	 */
	BattleCoreActivity activity;
	GameHelper gameHelper;
	/**
	 * A failed automatic sign-in starts the user's sign-in when this is set; both sign-in callbacks
	 * reset it to false.
	 */
	boolean loginRequested;//пользователь запросил логин, когда еще не подключились	
	
	/**
	 * These natives are called from the quest callbacks and from questCompleted. Their
	 * implementations are in native code.
	 */
	final native void onQuestCompleted(String questId);
	final native void loadGoogleQuests(final List quests);
	final native void newQuestsAvailable(final long hash, boolean needSaving);

	/**
	 * onSignInSucceeded calls both of these after a successful sign-in, before quests are loaded.
	 */
	public static native void synchronizeAchievements();
	public static native void synchronizeRating();
	
	/**
	 * Only stores the ids and registers the static instance. The helper and the activity are set
	 * later, in onCreate.
	 */
	public GooglePlusConnector(String LEADERBOARD_ID_EXP, String LEADERBOARD_ID_RATING)
	{
		instance = this;
		this.LEADERBOARD_ID_EXP = LEADERBOARD_ID_EXP;
		this.LEADERBOARD_ID_RATING = LEADERBOARD_ID_RATING;
		loginRequested = false;
	}
	
	@Override
	public void checkLikeForPost(String postId) {

	}

	@Override
	public void checkShareForPost(String postId) {

	}

	@Override
	public void getFriendsIds() {
		if (gameHelper == null)
		{
			Log.e(BattleCoreActivity.TAG, "GPC getFriendsIds no game helper");
			return;
		}		
		if (!isLoggedIn())
		{
			Log.e(BattleCoreActivity.TAG, "GPC getFriendsIds not logged in");
			return;
		}
		// The load runs asynchronously. The result comes back to this object's onResult, because
		// the class implements ResultCallback for LoadPeopleResult.
		Plus.PeopleApi.loadVisible(gameHelper.getApiClient(), null).setResultCallback(this);
	}

	/**
	 * Each person id is followed by a semicolon. For example, ids "a" and "b" give "a;b;". An OK
	 * result with no people gives an empty string, which is still passed on. A status other than
	 * OK leaves friendsIds null, so only an error is logged.
	 */
	public void onResult(People.LoadPeopleResult peopleData) 
	{

		String friendsIds = null;

		if (peopleData.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK)
		{
			Log.d(BattleCoreActivity.TAG, "GPC onResult success");
			PersonBuffer personBuffer = peopleData.getPersonBuffer();
			StringBuilder idsString = new StringBuilder();
			try
			{
				int count = personBuffer.getCount();
				for (int i = 0; i < count; i++)
				{
					final Person person = personBuffer.get(i);
					final String id = person.getId();
					idsString.append(id).append(";");
				}
			}
			finally
			{
				// The buffer is released in finally, so it is freed even if reading a person
				// throws.
				personBuffer.release();
			}
			friendsIds = idsString.toString();
		}
		else
		{
			Log.e(BattleCoreActivity.TAG, "GPC onResult not success");
		}

		if (friendsIds != null)
		{
			Log.d(BattleCoreActivity.TAG, "GPC settings friends " + friendsIds);
			JniBridge.setFriendsIds(getSocialNetId().getId(), friendsIds);
		}
		else
		{
			Log.e(BattleCoreActivity.TAG, "GPC friends is null");
		}
	}

	@Override
	public SocialNetId getSocialNetId() {
		return SocialNetId.GOOGLEPLUS;
	}

	@Override
	public void getUserId() {
		try
		{
			// An id is sent only when the helper is signed in and the client is connected. Any
			// exception is swallowed, so native code simply receives no id in that case.
			if (gameHelper != null
				&& gameHelper.isSignedIn()
				&& gameHelper.getApiClient().isConnected())
			{
				if (Plus.PeopleApi.getCurrentPerson(gameHelper.getApiClient()) != null)
				{
					Person user = Plus.PeopleApi.getCurrentPerson(gameHelper.getApiClient());
					JniBridge.setSocialNetUserId(getSocialNetId().getId(), user.getId(), "");					
				}
			} 
		}catch(Exception e)
		{ 
			
		}					
	}

	@Override
	public void inviteFriends(String params) {

	}

	@Override
	public boolean isLoggedIn() {
		// This checks only the helper's sign-in state, not whether the client is connected. The
		// inner* methods check both.
		return (gameHelper != null && gameHelper.isSignedIn());
	}

	@Override
	public void likePost(String postId) {

	}

	@Override
	public void loadPhotosForUsers(String usersIdsCSV) {

	}

	@Override
	public void login() {
		Log.e(BattleCoreActivity.TAG, "GPC login");		
		if (gameHelper != null)
		{
			// A connection is already in progress, so only the request is recorded; the sign-in
			// starts if that connection fails.
			if (gameHelper.isConnecting())
			{
				loginRequested = true;
				return;
			}			
			
			try
			{
				// If starting the sign-in throws, native code receives state 0, the same value
				// onSignInFailed reports.
				gameHelper.beginUserInitiatedSignIn();
			}catch(Exception ee)
			{
				JniBridge.setSocialNetState(SocialNetId.GOOGLEPLUS.getId(), 0);
			}						
		}					
	}

	@Override
	public void onActivityResult(Activity callerActivity, int requestCode, int responseCode, Intent intent) {
		if (gameHelper != null)
		{
			// The helper sees the result first, so it can finish a pending sign-in flow. After
			// that, the intent may carry a Quest under "quest", and a quest whose state is 3 gets
			// the state-changed popup.
			gameHelper.onActivityResult(requestCode, responseCode, intent);
	
		    Quest quest = intent != null ? (Quest) intent.getParcelableExtra("quest") : null;
		    if (quest != null && quest.getState() == 3)
		    {
		      Games.Quests.showStateChangedPopup(gameHelper.getApiClient(), quest.getQuestId());		    	
		    }
		}
	    
	    // This runs even when gameHelper is null. isLoggedIn then returns false, so nothing is
	    // reloaded.
	    if (requestCode == REQUEST_CODE_QUEST_UI)
	    {
	    	if (isLoggedIn())
	    		retrieveQuestsImpl(true);
	    }				
	}

	@Override
	public void onConnected(Bundle bundle) {
		// The connection hint bundle may hold a QuestEntity under "quest". If it does, that
		// quest's screen opens with the quest request code, and its result later triggers a
		// reload.
		if (bundle != null)
		{
			QuestEntity quest = (QuestEntity)bundle.getParcelable("quest");
			if (quest != null)
			{				
			      activity.startActivityForResult(Games.Quests.getQuestIntent(gameHelper.getApiClient(),
			              quest.getQuestId()), REQUEST_CODE_QUEST_UI);				
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onCreate(Bundle bundle) {
		activity = BattleCoreActivity.getActivity();
		
		// Below API level 9 no helper is created, so sign-in, quests, achievements and
		// leaderboards all do nothing.
		if (Build.VERSION.SDK_INT >= 9)
		{				
			gameHelper = new GameHelper(activity, 7);
			gameHelper.setup(new GameHelper.GameHelperListener()
			{
				@Override
				public void onSignInFailed() {
		    		// показываем экран логина, если нет подключения к интернету или не залогинились		    					    		
		    		JniBridge.setSocialNetState(SocialNetId.GOOGLEPLUS.getId(), 0);
		    		if (loginRequested)
		    		{
		    			loginRequested = false;
		    			gameHelper.beginUserInitiatedSignIn();
		    		}
				}

				@Override
				public void onSignInSucceeded() {
					// Native code receives state 1, then achievements and rating are synced.
					// Quests load with needSaving false, unlike the reload after the quest screen.
					JniBridge.setSocialNetState(SocialNetId.GOOGLEPLUS.getId(), 1);
					loginRequested = false;
					synchronizeAchievements();
					synchronizeRating();
					retrieveQuestsImpl(false);
				}							
			});
			// Registering this object is what makes onConnected and onConnectionSuspended fire for
			// the helper's client.
			gameHelper.getApiClient().registerConnectionCallbacks(this);					
		}
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void onStart() {		
		// The helper needs the activity to start, so onStart does nothing if it runs before
		// onCreate.
		if (gameHelper != null && activity != null)
			gameHelper.onStart(activity);
	}
	
	@Override
	public void onStop() {
		if (gameHelper != null)
			gameHelper.onStop();
		
	}

	@Override
	public void sendPost(String echoText) {

	}

	@Override
	public void sharePost(String postId) {

	}

	/**
	 * Returns true only on API level 9 or higher when the services check reports SUCCESS. Any
	 * other status, an exception, or a lower API level gives false. With showErrorDialog set, the
	 * error dialog is posted through runOnUiThread, so it is built on the UI thread whatever
	 * thread calls this.
	 */
	final boolean isGooglePlayServicesAvailable(boolean showErrorDialog)
	{
	    if (Build.VERSION.SDK_INT >= 9)
	    {
	    	try
	    	{
		        final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity.getApplicationContext());
			    Log.d(BattleCoreActivity.TAG, "isGooglePlayServicesAvailable = " + status);
		        if (status == ConnectionResult.SUCCESS)
		        {
		            return true;
		        }else
		        {
		        	 if (showErrorDialog)
		        	 {
		        		 BattleCoreActivity.getActivity().runOnUiThread(new Runnable()
		        		 {
								@Override
								public void run() 
								{
									GooglePlayServicesUtil.getErrorDialog(status, BattleCoreActivity.getActivity(), 0).show();										
								}	
		        		 });
		        	 }
		            return false;
		        }	    		
	    	}catch(Exception e)
	    	{
	    		return false;
	    	}
	    	
	    }else
	    	return false;
	}
	
	public static void claimReward(String questId)
	{
		    Log.d(BattleCoreActivity.TAG, "GQ claimReward");		
		if (instance != null)
		{
			instance.claimRewardImpl(questId);
		}
	}
	
	private void claimRewardImpl(final String questId)
	{
		try
		{
			if (isLoggedIn() && isGooglePlayServicesAvailable(false))
			{
				// The quest is reloaded by id with forceReload true. The current milestone of each
				// returned quest is then claimed. The surrounding try covers only issuing the
				// request, because this callback runs later, outside it.
				Games.Quests.loadByIds(gameHelper.getApiClient(), true, questId).setResultCallback(new ResultCallback<Quests.LoadQuestsResult>()
			    		 {
								@Override
								public void onResult(Quests.LoadQuestsResult result) 
								{
								    Log.d(BattleCoreActivity.TAG, "GQ claimRewardImpl");		
									QuestBuffer questBuffer = result.getQuests();	
									for (Quest quest : questBuffer)
									{
										    Log.d(BattleCoreActivity.TAG, "GQ claimRewardImpl result : id=" + quest.getQuestId() + ", name=" + quest.getName() + 
										    		", milestone=" + quest.getCurrentMilestone().getMilestoneId() + ", progress=" + quest.getCurrentMilestone().getCurrentProgress() + "/" + quest.getCurrentMilestone().getTargetProgress());
											Games.Quests.claim(gameHelper.getApiClient(), quest.getQuestId(), quest.getCurrentMilestone().getMilestoneId());										
									}

									// The buffer is released only after the loop has finished
									// claiming.
									questBuffer.release();									
								}	    			 
			    		 });						
			}else
			{
			    Log.e(BattleCoreActivity.TAG, "GQ isLoggedIn not logged in or no GPS");				
			}			
		}catch(Exception e)
		{
			Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
		}		
	}	
	
	
	/**
	 * Each list element must be a GoogleQuest. The Impl method casts every element, and a failed
	 * cast is caught there and logged, which stops the remaining increments.
	 */
	public static void incrementQuestsProgress(final List quests)
	{
	    Log.d(BattleCoreActivity.TAG, "GQ incrementQuestsProgress");		
		if (instance != null)
		{
			instance.incrementQuestsProgressImpl(quests);
		}
	}
	
	private void incrementQuestsProgressImpl(final List quests)
	{
		try
		{
		    Log.d(BattleCoreActivity.TAG, "GQ incrementQuestsProgressImpl");					
			if (isLoggedIn() && isGooglePlayServicesAvailable(false))
			{					
			    for (Object questObj : quests)
			    {
			    	GoogleQuest quest = (GoogleQuest)questObj;
					    Log.d(BattleCoreActivity.TAG, "GQ increment event : " + quest.getEventId() + " by " + quest.getGoogleProgress());									
			    	// Each event is incremented by that entry's getGoogleProgress value. Nothing
			    	// is sent when the user is not logged in or the services are unavailable.
			    	Games.Events.increment(gameHelper.getApiClient(), quest.getEventId(), quest.getGoogleProgress());
			    }									
			}else
			{
			    Log.e(BattleCoreActivity.TAG, "GQ incrementQuestsProgressImpl not logged in or no GPS");				
			}			
		}catch(Exception e)
		{
			Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
		}		
	}
	
	 /**
	 * Открывает экран достижений
	 */
	public static void openAchievements()
	{
		if (instance != null)
		{
			instance.innerOpenAchievements();			
		}
	}
	
	/**
	 * Открывает экран таблицы лидеров
	 */
	public static void openLeaderboard()
	{
		if (instance != null)
		{
			instance.innerOpenLeaderBoard();			
		}		
	}
	
	/**
	 * Обновляет достижение 
	 * @param achievementId идентификатор достижения
	 * @param steps шаг
	 * @return успешность установки значения достижения
	 */
	public static boolean setAchievementSteps(String achievementId, int steps)
	{
		// Returns false when no instance exists. Otherwise the result comes from
		// innerSetAchievementSteps.
		return instance != null && instance.innerSetAchievementSteps(achievementId, steps);		
	}
	
	/**
	 * Открывает достижение
	 * @param achievementId идентификатор достижения
	 * @return успешность разблокирования достижение
	 */
	public static boolean unlockAchievement(String achievementId)
	{
		return instance != null && instance.innerUnlockAchievement(achievementId);
	}
	
	/**
	 * Обновляет показатель опыта таблицы лидеров 
	 * @param score значение
	 * @return успешность отправки значения таблицы лидеров
	 */
	public static boolean submitScore(int score)
	{
		return instance != null && instance.innerSubmitScore(score);				
	}	
	
	/**
	 * Обновляет рейтинг таблицы лидеров 
	 * @param rating значение
	 * @return успешность отправки значения таблицы лидеров
	 */
	public static boolean submitRating(int rating)
	{
		return instance != null && instance.innerSubmitRating(rating);				
	}	
	
	/**
	 * Запрос на получение списка доступных квестов. 
	 */	
	public static boolean retrieveQuests()
	{
			Log.d(BattleCoreActivity.TAG, "GQ retrieveQuests");					
		// Always loads with needSaving false. The only true call in the document is the reload in
		// onActivityResult.
		return instance != null && instance.retrieveQuestsImpl(false);
	}	
		
	public static void questCompleted(String questId)
	{
		   try
		   {
			    Log.d(BattleCoreActivity.TAG, "GQ onQuestCompleted");		
				if (instance != null)
				{
					// The completion is passed straight to native code. An exception it raises is
					// caught and logged, not rethrown.
					instance.onQuestCompleted(questId);	
				}		   
		   }catch(Exception e)
		    {
			  Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());  
		   }				
	}	
	
	public static void openQuestUI()
	{
		Log.d(BattleCoreActivity.TAG, "GQ openQuestUI");		
		if (instance != null)
			instance.openQuestUIImpl();
	}
	
	private void openQuestUIImpl()
	{
		try
		{
    		// Google Play Services доступно?
    		if (gameHelper != null && isGooglePlayServicesAvailable(true))
    		{
    		    Log.d(BattleCoreActivity.TAG, "GQ openQuestUIImpl");		    		    	
    			// The screen opens only after both checks pass. If the user is not signed in, a
    			// sign-in starts and the method returns. If the user is signed in but
    			// disconnected, a connect starts and it returns. In both cases the caller must ask
    			// again. innerOpenAchievements and innerOpenLeaderBoard use the same sequence.
    			if (!gameHelper.isSignedIn())
    			{
    				gameHelper.beginUserInitiatedSignIn();
    				return;
    			}
    			if (!gameHelper.getApiClient().isConnected())
    			{
    				gameHelper.getApiClient().connect();
    				return;
    			}
    			// селекторы квестов для экрана
    			int[] questSelectors = 
    			{
    					2, 3, 101
    			};    					
    		    // These are the same selectors that retrieveQuestsImpl loads, so the screen and
    		    // the loaded data cover the same quests.
    		    Intent questIntent = Games.Quests.getQuestsIntent(gameHelper.getApiClient(),  questSelectors);
    	        activity.startActivityForResult(questIntent, REQUEST_CODE_QUEST_UI);      		    				
    		}						
		}catch(Exception e)
		{
		    Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());  			
		}
	}		
	
	private void innerOpenAchievements()
	{
		try
		{		
    		// Google Play Services доступно?
    		if (gameHelper != null && isGooglePlayServicesAvailable(true))
    		{
    			// Passing true to the services check shows an error dialog when the services are
    			// missing, instead of failing silently.
    			if (!gameHelper.isSignedIn())
    			{
    				gameHelper.beginUserInitiatedSignIn();
    				return;
    			}
    			if (!gameHelper.getApiClient().isConnected())
    			{
    				gameHelper.getApiClient().connect();
    				return;
    			}
    		    // запускаем нативный экран достижений
    		    activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()),REQUEST_CODE_ACHIEVEMENTS_UI);  		    				
    		}			
		}catch(Exception e)
		{
			Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
		}		
	}

	private void innerOpenLeaderBoard()
	{
		try
		{		
    		// Google Play Services доступно?
    		if (gameHelper != null && isGooglePlayServicesAvailable(true))
    		{
    			if (!gameHelper.isSignedIn())
    			{
    				gameHelper.beginUserInitiatedSignIn();
    				return;
    			}
    			if (!gameHelper.getApiClient().isConnected())
    			{
    				gameHelper.getApiClient().connect();
    				return;
    			}
    		    // запускаем нативный экран рейтинга
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), LEADERBOARD_ID_EXP), REQUEST_CODE_LEADERBOARD_UI);				
    		}					
		}catch(Exception e)
		{
			Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
		}		
	}
	
	/**
	 * Returns false only when the helper is missing, not signed in, or disconnected. Steps of zero
	 * or less return true without a request. For positive steps, true is set after the call even
	 * if setSteps throws, so true means a request was attempted. For example, steps 0 gives true
	 * and makes no call.
	 */
	private boolean innerSetAchievementSteps(String achievementId, int steps)
	{
		Log.d(BattleCoreActivity.TAG, "GPC innerSetAchievementSteps");		
		boolean success = false;
		if (gameHelper != null && gameHelper.isSignedIn() && gameHelper.getApiClient().isConnected())
		{
			if (steps <= 0)
				success = true;
			else
			{
				try
				{
					Games.Achievements.setSteps(gameHelper.getApiClient(), achievementId, steps);
				}catch(Exception e)
	    		{
	    			Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
	    		}				
				success = true;
			}
		}
		return success;
	}
	
	private boolean innerUnlockAchievement(String achievementId)
	{
		Log.d(BattleCoreActivity.TAG, "GPC innerUnlockAchievement");		
		boolean success = false;
		if (gameHelper != null && gameHelper.isSignedIn() && gameHelper.getApiClient().isConnected())
		{
			try
			{
				// As in innerSetAchievementSteps, success becomes true even when unlock throws,
				// because the assignment follows the catch.
				Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);
			}catch(Exception e)
    		{
    			Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
    		}		
			success = true;				
		}
		return success;
	}	
	
	private boolean innerSubmitScore(int score)
	{
		Log.d(BattleCoreActivity.TAG, "GPC innerSubmitScore");		
		boolean success = false;
		if (gameHelper != null && gameHelper.isSignedIn() && gameHelper.getApiClient().isConnected())
		{
			try
			{
				// A true return means the score was handed to the API while connected. It does not
				// mean the server accepted it.
				Games.Leaderboards.submitScore(gameHelper.getApiClient(), LEADERBOARD_ID_EXP, score);
			}catch(Exception e)
    		{
    			Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
    		}		
			success = true;				
		}
		return success;
	}	
	
	private boolean innerSubmitRating(int rating)
	{
		Log.d(BattleCoreActivity.TAG, "GPC innerSubmitScore");		
		boolean success = false;
		if (gameHelper != null && gameHelper.isSignedIn() && gameHelper.getApiClient().isConnected())
		{
			try
			{
				// Uses the same gate and success rule as innerSubmitScore, but the rating board
				// id.
				Games.Leaderboards.submitScore(gameHelper.getApiClient(), LEADERBOARD_ID_RATING, rating);
			}catch(Exception e)
    		{
    			Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());
    		}		
			success = true;				
		}
		return success;
	}	

	/**
	 * Returns false only when the user is not logged in or the services are unavailable. It
	 * returns true once the load is issued or an exception is caught. The quest data itself
	 * arrives later, in the callback.
	 */
	public boolean retrieveQuestsImpl(final boolean needSaving)
	{
		try
		{
		    Log.d(BattleCoreActivity.TAG, "GQ retrieveQuestsImpl");		
			if (isLoggedIn() && isGooglePlayServicesAvailable(false))
			{
				 // селекторы квестов, сортировка 0, принудительная загрузка
				 int[] questSelectors = new int[] {2, 3, 101};
																
				 PendingResult<Quests.LoadQuestsResult> pendingResult =  Games.Quests.load(gameHelper.getApiClient(), questSelectors, 0, true);
				 pendingResult.setResultCallback
				 (
						 				 new ResultCallback<Quests.LoadQuestsResult>()
				  	 		    		 {
				  	 							@Override
				  	 							public void onResult(Quests.LoadQuestsResult result) 
				  	 							{
				  	 							    // The callback moves its work to the GL thread
				  	 							    // through runOnGLThread, so every native quest
				  	 							    // method here runs on that thread.
				  	 							    BattleCoreActivity.getActivity().runOnGLThread(new Runnable()
				  	 							    {
				  	 												@Override
				  	 												public void run() 
				  	 												{
				  				  	 				    		        Log.d(BattleCoreActivity.TAG, "GQ LoadQuestsResult");			  	 				    		        
				  	 				  	 				    		    String hashData = "";
				  	 				    		    List<GoogleQuest> hashedQuests = new ArrayList<GoogleQuest>();
				  	 				    		    List<GoogleQuest> progressQuests = new ArrayList<GoogleQuest>();
				  	 				    		    
				  	 				    		    QuestBuffer questBuffer = result.getQuests();
				  	 				    		    for (Quest quest : questBuffer)
				  	 				    		    {
				  	 				    		        Log.d(BattleCoreActivity.TAG, "GQ LoadQuestsResult result : id=" + quest.getQuestId() + ", name=" + quest.getName() + ", state=" + quest.getState() +  		    		    	
				  	 				    		    		  ", progress=" + quest.getCurrentMilestone().getCurrentProgress() + "/" + quest.getCurrentMilestone().getTargetProgress());
				  	 				    		    	// Quests in state 2 are recorded for the hash with
				  	 				    		    	// their id and event id. For the rest, a current
				  	 				    		    	// milestone in state 3 is reported as completed.
				  	 				    		    	// Every other quest goes to the progress list.
				  	 				    		    	if (quest.getState() == 2)
				  	 				    		    	{
				  	 				    		    		GoogleQuest googleQuest = new GoogleQuest();
				  	 				    		    		googleQuest.setQuestId(quest.getQuestId());
				  	 				    		    		googleQuest.setEventId(quest.getCurrentMilestone().getEventId());
				  	 				    		    		
				  	 				    		    		hashedQuests.add(googleQuest);
				  	 				    		    	}else
				  	 				    		    	{
				  	 				    		    		if (quest.getCurrentMilestone().getState() == 3)
				  	 				    		    		{
				  	 				    		    			// необходимо отправить сообщение об успешном прохождении квеста
				  	 				    		    			onQuestCompleted(quest.getQuestId());
				  	 				    		    		}else	
					  	 				    		    	{
					  	 				    		    		GoogleQuest googleQuest = new GoogleQuest();
					  	 				    		    		googleQuest.setQuestId(quest.getQuestId());
					  	 				    		    		googleQuest.setEventId(quest.getCurrentMilestone().getEventId());
					  	 				    		    		// The milestone's current progress is narrowed from
					  	 				    		    		// long to int here.
					  	 				    		    		googleQuest.setGoogleProgress((int)quest.getCurrentMilestone().getCurrentProgress());
					  	 				    		    		
					  	 				    		    		progressQuests.add(googleQuest);					  	 				    		    		
					  	 				    		    	}
				  	 				    		    		
				  	 				    		    	}
				  	 				    		    }	
				  	 				    		    
				  	 				    		    // The buffer is released only after every field
				  	 				    		    // needed has been read into GoogleQuest objects and
				  	 				    		    // completions have been reported.
				  	 				    		    questBuffer.release();
				  	 				    		    
				  	 				    		    CRC32 crc = new CRC32();
				  	 				    		    
				  	 				    		    long hashResult = 0;
				  	 				    		    // With no quests in state 2, the hash stays 0 and
				  	 				    		    // the CRC is not computed, but native code is still
				  	 				    		    // called with 0.
				  	 				    		    if (!hashedQuests.isEmpty())
				  	 				    		    {
				  								      // Sorting by quest id makes the hash independent of
				  								      // the order the API returns. For example, quest "b"
				  								      // with event "y" and quest "a" with event "x" always
				  								      // give hashData "axby".
				  								      Collections.sort(hashedQuests, new Comparator<GoogleQuest>()
				  								      {
				  								    	  @Override
				  								    	  public int compare(GoogleQuest left,
				  								    			  GoogleQuest right) {
				  								    		  return left.getQuestId().compareTo(right.getQuestId());
				  								    	  }    			          
				  								      });	    		    		
				  			    		    		
				  				  	 				for (GoogleQuest googleQuest : hashedQuests)
				  				  	 				{
				  				  	 					hashData += googleQuest.getQuestId() + googleQuest.getEventId();
				  				  	 				}
				  				  	 				  	 				    		    
				  				  	 				// getBytes uses the platform default charset, so the
				  				  	 				// hash depends on those bytes.
				  				  	 				crc.update(hashData.getBytes());
				  				  	 				hashResult = crc.getValue();
				  				  	 				Log.d(BattleCoreActivity.TAG, "GQ LoadQuestsResult result hashData=" + hashData + " -> " + hashResult);
				  	 				    		    } 
				  	 				    		    
				  	 				    		    // This is called on every load result, even when
				  	 				    		    // there is nothing to hash. needSaving is passed
				  	 				    		    // through unchanged.
				  	 				    		    newQuestsAvailable(hashResult, needSaving);
				  	 				    		    
				  	 				    		    // loadGoogleQuests is skipped when no quest needs
				  	 				    		    // progress reporting, so native code gets no empty
				  	 				    		    // list.
				  	 				    		    if (!progressQuests.isEmpty())
				  	 				    		    {
				  	 				    		    	// информация обо всех аактивных квестах
				  	 				    		    	loadGoogleQuests(progressQuests);			  	 				    		    	
				  	 				    		    }
												}	
				  	 							});					
				  	 							}	    			 
				  	 		    		 });				 
			}else
			{
			    Log.e(BattleCoreActivity.TAG, "GQ retrieveQuestsImpl not logged in or no GPS");					
			    return false;
			}
		}catch(Exception e)
		{
		    Log.e(BattleCoreActivity.TAG, e.getMessage() == null ? "null" : e.getMessage());  
		}
		
		return true;		
	}
}
