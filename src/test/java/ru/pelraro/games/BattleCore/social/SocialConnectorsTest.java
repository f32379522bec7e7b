/*
 * Starts the game's activity under Robolectric and drives its social code through
 * SocialHelperMessage dispatches and static GooglePlusConnector calls. The tests treat network id
 * 1 as Facebook, 2 as VK and 3 as Play Games. Results are read from log lines under the NativeGame
 * and PlayGames tags, from activities started for a result, and from the requests an in-process
 * HttpServer records. The Facebook and VK code reach that server through the URLs set as system
 * properties. setUp resets the dispatcher singleton and starts the server; tearDown stops it and
 * signs every service out.
 */
package ru.pelraro.games.BattleCore.social;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.games.BattleCore.messages.SocialHelperMessage.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.facebook.Session;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.QuestEntity;
import com.google.android.gms.plus.model.people.Person;
import com.sun.net.httpserver.HttpServer;
import com.vk.sdk.VKSdk;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.messages.SocialHelperMessage;
import ru.pelraro.games.MightAndGlory.MightAndGloryActivity;

/**
 * Each social request through the game as Android starts it: the native game's messages and
 * static calls go in; what reached the native stand-in, the Play Games stand-in or the loopback
 * graph and VK API server comes out.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialConnectorsTest {
	/**
	 * Lenient JSON with unquoted keys; title, caption, description, icon and link reach /me/feed
	 * as name, caption, description, picture and link.
	 */
	private static final String POST = "{type:'post',title:'Victory',caption:'Castle',description:'Won',icon:'http://i/p.png',link:'http://game'}";

	private HttpServer server;
	/** The requests the server got: method, path and decoded params. */
	private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The server's JSON answer by path; other paths get 404. */
	private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	private MightAndGloryActivity game;

	@Before
	public void setUp() throws Exception {
		// The dispatcher's static instance is cleared by reflection, so no earlier test's
		// registrations carry over.
		Field dispatcher = SharedMessageDispatcher.class.getDeclaredField("instance");
		dispatcher.setAccessible(true);
		dispatcher.set(null, null);
		// Port 0 lets the system pick a free port; the real port is read back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			Map<String, String> request = new HashMap<String, String>();
			request.put("method", exchange.getRequestMethod());
			request.put("path", exchange.getRequestURI().getPath());
			String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			// Params come from the form body when there is one, else from the query string. Each
			// pair is split at its first = only and URL-decoded, and a later key overwrites an
			// earlier one.
			for (String pair : (body.isEmpty() ? exchange.getRequestURI().getRawQuery() : body).split("&")) {
				String[] keyValue = pair.split("=", 2);
				request.put(URLDecoder.decode(keyValue[0], UTF_8), URLDecoder.decode(keyValue[1], UTF_8));
			}
			requests.add(request);
			String answer = answers.get(request.get("path"));
			// Length -1 sends the 404 with no body; a known path gets its JSON with its exact
			// UTF-8 byte length.
			exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.getBytes(UTF_8).length);
			if (answer != null) {
				exchange.getResponseBody().write(answer.getBytes(UTF_8));
			}
			exchange.close();
		});
		server.start();
		// The Facebook graph and VK API code both use this one server, so /me/feed and
		// /method/wall.repost arrive here.
		System.setProperty("facebook.graph.url", "http://127.0.0.1:" + server.getAddress().getPort());
		System.setProperty("vk.api.url", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Statics live on in the sandbox: each test leaves the services signed out, as a new process has them. */
	@After
	public void tearDown() throws Exception {
		server.stop(0);
		// VK's token is a private static and is cleared by reflection; the Facebook session and
		// the Games player, people and quests are reset through their own statics.
		Field vkToken = VKSdk.class.getDeclaredField("accessToken");
		vkToken.setAccessible(true);
		vkToken.set(null, null);
		Session.setActiveSession(null);
		Games.player = null;
		Games.people.clear();
		Games.quests.clear();
	}

	private ActivityController<MightAndGloryActivity> start() {
		// setup runs the activity through create, start and resume, so its social code is live
		// before any message is sent.
		ActivityController<MightAndGloryActivity> screen = Robolectric.buildActivity(MightAndGloryActivity.class).setup();
		game = screen.get();
		return screen;
	}

	private static void send(String type, int network, String data) {
		// type is a request constant, network the network id, and data the request's payload or
		// null.
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(new SocialHelperMessage(type, network, data));
	}

	private static List<String> logs(String tag) {
		List<String> calls = new ArrayList<String>();
		// Returns the message texts logged under the tag, in logging order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			calls.add(item.msg);
		}
		return calls;
	}

	private static List<String> nativeCalls() {
		return logs("NativeGame");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Network and GL thread run apart from the main thread: deliver its work until done. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds; on timeout it returns quietly, so callers
		// assert afterwards.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	private static void awaitNative(String... calls) throws InterruptedException {
		await(() -> nativeCalls().containsAll(List.of(calls)));
		// The assert after the wait turns a timeout into a failure that prints every native call
		// logged.
		assertTrue(nativeCalls().toString(), nativeCalls().containsAll(List.of(calls)));
	}

	/** The last request for the path. */
	private Map<String, String> request(String path) throws InterruptedException {
		// Waits for the path and then returns the latest match, since find keeps overwriting with
		// later matches.
		await(() -> find(path) != null);
		assertNotNull(path + " not in " + requests, find(path));
		return find(path);
	}

	private Map<String, String> find(String path) {
		Map<String, String> found = null;
		// A synchronized list must be locked by hand while iterating, because the server thread
		// may add to it.
		synchronized (requests) {
			for (Map<String, String> request : requests) {
				found = path.equals(request.get("path")) ? request : found;
			}
		}
		return found;
	}

	private Intent nextScreen() {
		return shadowOf(game).getNextStartedActivityForResult().intent;
	}

	private void loginFacebook() {
		send(LOGIN_REQUEST_FROM_USER, 1, null);
		// Idling lets the session open and the publish permission be granted before the test goes
		// on.
		idle();
	}

	/** VK's sign-in screen answers with the token and user id. */
	private void loginVk() {
		send(LOGIN_REQUEST_FROM_USER, 2, null);
		// The result goes to the intent VK started, so the token is stored from the intent extras
		// alone.
		shadowOf(game).receiveResult(nextScreen(), Activity.RESULT_OK, new Intent().putExtra("access_token", "vk-token").putExtra("user_id", "5"));
	}

	@Test
	public void facebookLoginOpensSessionAndGetsPublishPermission() {
		start();
		int before = nativeCalls().size();
		send(LOGIN_REQUEST_FROM_USER, 1, null);
		// The session is not open until the main looper is idled.
		assertFalse(Session.getActiveSession().isOpened());
		idle();
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
		// Native code hears state 0 and then state 1 for network 1.
		assertEquals(List.of("setSocialNetState 1 0", "setSocialNetState 1 1"), nativeCalls().subList(before, nativeCalls().size()));
	}

	@Test
	public void facebookSessionSavedOnPauseIsRestoredOnResumeOnce() {
		ActivityController<MightAndGloryActivity> screen = start();
		loginFacebook();
		screen.pause();
		assertFalse(Session.getActiveSession().isOpened());
		screen.resume();
		assertTrue(Session.getActiveSession().isOpened());
		Session.getActiveSession().closeAndClearTokenInformation();
		screen.pause().resume();
		assertFalse(Session.getActiveSession().isOpened());
	}

	@Test
	public void vkLoginTakesTheTokenFromItsSignInScreen() {
		start();
		send(LOGIN_REQUEST_FROM_USER, 2, null);
		Intent screen = nextScreen();
		assertEquals("com.vk.sdk.LOGIN", screen.getAction());
		shadowOf(game).receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra("access_token", "vk-token").putExtra("user_id", "5"));
		assertEquals("vk-token", VKSdk.getAccessToken().accessToken);
		// The token is stored, but no state 1 is sent right away; the next activity start reports
		// VK as signed in.
		assertFalse(nativeCalls().contains("setSocialNetState 2 1"));
		start();
		assertTrue(nativeCalls().contains("setSocialNetState 2 1"));
	}

	@Test
	public void playGamesSignInRunsItsResolutionThenSyncsAndLoadsQuests() throws Exception {
		start();
		// Starting signed out reports state 0 twice for Play Games, and a cancelled sign-in adds a
		// third.
		assertEquals(2, Collections.frequency(nativeCalls(), "setSocialNetState 3 0"));
		send(LOGIN_REQUEST_FROM_USER, 3, null);
		idle();
		Intent signIn = nextScreen();
		assertEquals("com.google.android.gms.SIGN_IN", signIn.getAction());
		shadowOf(game).receiveResult(signIn, Activity.RESULT_CANCELED, null);
		assertEquals(3, Collections.frequency(nativeCalls(), "setSocialNetState 3 0"));

		send(LOGIN_REQUEST_FROM_USER, 3, null);
		idle();
		// The player is set before the OK result so the connection finds someone signed in; state
		// 1, achievement and rating sync and a quest check with hash 0 follow.
		Games.player = new Person("me");
		shadowOf(game).receiveResult(nextScreen(), Activity.RESULT_OK, null);
		awaitNative("setSocialNetState 3 1", "synchronizeAchievements", "synchronizeRating", "newQuestsAvailable 0 false");
	}

	@Test
	public void friendsIdsOfEachNetwork() throws Exception {
		Games.player = new Person("me");
		Games.people.addAll(List.of(new Person("a"), new Person("b")));
		start();
		loginFacebook();
		loginVk();
		answers.put("/me/friends", "{data:[{id:'12'},{id:'34'}]}");
		answers.put("/method/friends.getAppUsers", "{response:[{user_id:5},{user_id:7}]}");
		for (int network = 1; network <= 3; network++) {
			send(GET_FRIENDS_IDS_REQUEST_FROM_USER, network, null);
		}
		// Facebook joins friend ids with semicolons. VK sends a result string with the request
		// type, status 0 and comma-joined ids. Play Games sends people names, each followed by a
		// semicolon.
		awaitNative("onGotFriendsIds 1 12;34", "setSocialNetResultString 2 " + SocialNetRequestType.GET_FRIENDS_IDS_REQUEST_FROM_USER + " 0 5,7", "setFriendsIds 3 a;b;");
		// Facebook sends its session token and VK the token from its sign-in screen.
		assertEquals(Session.getActiveSession().getAccessToken(), request("/me/friends").get("access_token"));
		assertEquals("vk-token", request("/method/friends.getAppUsers").get("access_token"));
	}

	@Test
	public void facebookDoesNotRetryARequestTheServerRefuses() throws Exception {
		start();
		loginFacebook();
		send(GET_FRIENDS_IDS_REQUEST_FROM_USER, 1, null);
		// /me/friends has no answer, so the server gives 404; after a further wait there is still
		// only one request.
		await(() -> requests.size() >= 1);
		Thread.sleep(200);
		idle();
		assertEquals(1, requests.size());
	}

	@Test
	public void userIdOfEachNetwork() throws Exception {
		Games.player = new Person("me");
		start();
		loginFacebook();
		loginVk();
		answers.put("/me", "{id:'77'}");
		for (int network = 1; network <= 3; network++) {
			send(GET_USER_ID_REQUEST_FROM_USER, network, null);
		}
		// Only Facebook queries /me. VK answers with the user id from sign-in and Play Games with
		// the player name, each followed by a space.
		awaitNative("onGotUserId 1 77", "setSocialNetUserId 2 5 ", "setSocialNetUserId 3 me ");
		// The /me request asks for the id field only.
		assertEquals("id", request("/me").get("fields"));
	}

	@Test
	public void inviteFriendsShowsTheFullScreenRequestDialog() {
		start();
		loginFacebook();
		send(INVITE_FRIEND_REQUEST_FROM_USER, 1, "Join my army");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The invite dialog is full screen; its WebView loads the apprequests page with the
		// message as a query parameter.
		assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
		assertEquals("/dialog/apprequests", url.getPath());
		assertEquals("Join my army", url.getQueryParameter("message"));
	}

	@Test
	public void sendPostPostsToTheFeedAndOpenGraph() throws Exception {
		start();
		loginFacebook();
		send(SEND_POST_REQUEST_FROM_USER, 1, POST);
		Map<String, String> post = request("/me/feed");
		assertEquals(List.of("POST", "Victory", "Castle", "Won", "http://i/p.png", "http://game"),
				List.of(post.get("method"), post.get("name"), post.get("caption"), post.get("description"), post.get("picture"), post.get("link")));
		// Clearing requests makes the next lookup find only the second post; an empty link leaves
		// out the link param entirely.
		requests.clear();
		send(SEND_POST_REQUEST_FROM_USER, 1, POST.replace("http://game", ""));
		assertFalse(request("/me/feed").containsKey("link"));
		send(SEND_POST_REQUEST_FROM_USER, 1, "{type:'og_action',action:'win',objectName:'battle',objectUrl:'http://b'}");
		assertEquals("http://b", request("/me/mightandglory:win").get("battle"));
	}

	@Test
	public void aPostWaitsForThePublishPermission() throws Exception {
		start();
		// With no prior login the post still arrives, and state 1 is reported on the way.
		send(SEND_POST_REQUEST_FROM_USER, 1, POST);
		assertEquals("Victory", request("/me/feed").get("name"));
		assertTrue(nativeCalls().contains("setSocialNetState 1 1"));
	}

	@Test
	public void sharePostOnFacebookAndVk() throws Exception {
		start();
		loginFacebook();
		loginVk();
		answers.put("/method/wall.repost", "{response:{success:1}}");
		// Facebook shares the URL as a feed link; VK reposts the object named by the path of the
		// vk.com URL.
		send(SHARE_POST_REQUEST_FROM_USER, 1, "http://game/post");
		send(SHARE_POST_REQUEST_FROM_USER, 2, "https://vk.com/wall-1_2");
		awaitNative("setSocialNetResult 2 " + SocialNetRequestType.SHARE_POST_REQUEST_FROM_USER + " 0");
		assertEquals("http://game/post", request("/me/feed").get("link"));
		assertEquals("wall-1_2", request("/method/wall.repost").get("object"));
		// success 0 gives status 1, where success 1 gave status 0.
		answers.put("/method/wall.repost", "{response:{success:0}}");
		send(SHARE_POST_REQUEST_FROM_USER, 2, "https://vk.com/wall-1_2");
		awaitNative("setSocialNetResult 2 " + SocialNetRequestType.SHARE_POST_REQUEST_FROM_USER + " 1");
	}

	@Test
	public void likePostOnFacebookAndVk() throws Exception {
		start();
		loginFacebook();
		loginVk();
		answers.put("/method/likes.add", "{response:{likes:3}}");
		send(LIKE_POST_REQUEST_FROM_USER, 1, "123_456");
		// Facebook likes the part after the underscore; VK splits owner and item at the
		// underscore, keeping the minus sign, and likes a post.
		send(LIKE_POST_REQUEST_FROM_USER, 2, "-12_34");
		awaitNative("setSocialNetResult 2 " + SocialNetRequestType.LIKE_POST_REQUEST_FROM_USER + " 0");
		assertEquals("POST", request("/456/likes").get("method"));
		Map<String, String> like = request("/method/likes.add");
		assertEquals(List.of("-12", "34", "post"), List.of(like.get("owner_id"), like.get("item_id"), like.get("type")));
		// An error answer gives status 1.
		answers.put("/method/likes.add", "{error:{error_code:15}}");
		send(LIKE_POST_REQUEST_FROM_USER, 2, "-12_34");
		awaitNative("setSocialNetResult 2 " + SocialNetRequestType.LIKE_POST_REQUEST_FROM_USER + " 1");
	}

	@Test
	public void vkLoadsPhotosOrReportsError() throws Exception {
		start();
		loginVk();
		answers.put("/method/users.get", "{response:[{id:1,photo_100:'p1'},{id:2,photo_100:'p2'}]}");
		send(LOAD_PHOTOS_FOR_USERS, 2, "1,2");
		// Photos come back as id:photo pairs joined by semicolons, and the ids are sent in one
		// user_ids param.
		awaitNative("setSocialNetResultString 2 " + SocialNetRequestType.LOAD_PHOTOS_FOR_USERS + " 0 1:p1;2:p2");
		assertEquals("1,2", request("/method/users.get").get("user_ids"));
		// A user without photo_100 turns the request into status 1.
		answers.put("/method/users.get", "{response:[{id:3}]}");
		send(LOAD_PHOTOS_FOR_USERS, 2, "3");
		awaitNative("setSocialNetResult 2 " + SocialNetRequestType.LOAD_PHOTOS_FOR_USERS + " 1");
	}

	@Test
	public void achievementsAndLeaderboardsWhenSignedIn() {
		Games.player = new Person("me");
		start();
		GooglePlusConnector.openAchievements();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", nextScreen().getAction());
		GooglePlusConnector.openLeaderboard();
		// The leaderboard screen gets the configured leaderboard id as an extra.
		assertEquals("YOUR_GOOGLE_PLAY_GAMES_ID", nextScreen().getStringExtra("leaderboardId"));
		assertTrue(GooglePlusConnector.unlockAchievement("first_blood"));
		assertTrue(GooglePlusConnector.setAchievementSteps("veteran", 3));
		assertTrue(GooglePlusConnector.submitScore(1200));
		assertTrue(GooglePlusConnector.submitRating(7));
		// Each signed-in call returns true and is logged; submitRating logs an empty leaderboard
		// id, hence the two spaces.
		assertEquals(List.of("unlock first_blood", "setSteps veteran 3", "submitScore YOUR_GOOGLE_PLAY_GAMES_ID 1200", "submitScore  7"), logs("PlayGames"));
	}

	@Test
	public void achievementsAskForSignInFirst() {
		start();
		// All four calls return false while signed out.
		assertFalse(GooglePlusConnector.unlockAchievement("first_blood") || GooglePlusConnector.setAchievementSteps("veteran", 3)
				|| GooglePlusConnector.submitScore(1200) || GooglePlusConnector.submitRating(7));
		GooglePlusConnector.openAchievements();
		idle();
		// Opening achievements starts the sign-in screen instead, and nothing is logged.
		assertEquals("com.google.android.gms.SIGN_IN", nextScreen().getAction());
		assertTrue(logs("PlayGames").isEmpty());
	}

	@Test
	public void retrievedQuestsGiveTheHashProgressAndCompletedQuests() throws Exception {
		Games.player = new Person("me");
		start();
		// The quest check from signing in comes first and gives hash 0.
		awaitNative("newQuestsAvailable 0 false");
		Games.quests.addAll(List.of(new QuestEntity("q2", "Open", 2, new Milestone("m2", "e2", 0, 5, 2)),
				new QuestEntity("q3", "Accepted", 3, new Milestone("m3", "e3", 4, 5, 2)),
				new QuestEntity("q4", "Done", 3, new Milestone("m4", "e4", 5, 5, 3))));
		assertTrue(GooglePlusConnector.retrieveQuests());
		CRC32 hash = new CRC32();
		hash.update("q2e2".getBytes(UTF_8));
		// Only q2 goes into the hash, a CRC32 of its id followed by its event id. q3 is loaded
		// with event e3 and progress 4, and q4 is reported completed.
		awaitNative("newQuestsAvailable " + hash.getValue() + " false", "loadGoogleQuests q3:e3:4", "onQuestCompleted q4");
	}

	@Test
	public void questRewardProgressScreenAndCompletion() throws Exception {
		Games.player = new Person("me");
		Games.quests.add(new QuestEntity("q3", "Accepted", 3, new Milestone("m3", "e3", 4, 5, 2)));
		start();
		GooglePlusConnector.claimReward("q3");
		GoogleQuest progress = new GoogleQuest();
		progress.setEventId("e3");
		progress.setGoogleProgress(2);
		GooglePlusConnector.incrementQuestsProgress(List.of(progress));
		idle();
		// The claim is logged only after idling and after the increment, though claimReward was
		// called first.
		assertEquals(List.of("increment e3 2", "claim q3 m3"), logs("PlayGames"));

		GooglePlusConnector.openQuestUI();
		Intent screen = nextScreen();
		assertEquals("com.google.android.gms.games.SHOW_QUESTS", screen.getAction());
		// An OK result from the quest screen reports hash 0 with true; questCompleted passes its
		// id on to native code.
		shadowOf(game).receiveResult(screen, Activity.RESULT_OK, null);
		GooglePlusConnector.questCompleted("q9");
		awaitNative("newQuestsAvailable 0 true", "onQuestCompleted q9");
	}

	@Test
	public void requestsForAnUnknownNetworkOrALoggedOutOneReachNothing() throws Exception {
		start();
		int before = nativeCalls().size();
		send(GET_FRIENDS_IDS_REQUEST_FROM_USER, 9, null);
		send(GET_USER_ID_REQUEST_FROM_USER, 1, null);
		send(SHARE_POST_REQUEST_FROM_USER, 2, "https://vk.com/wall-1_2");
		send(GET_FRIENDS_IDS_REQUEST_FROM_USER, 3, null);
		Thread.sleep(100);
		idle();
		// Network 9 is unknown and networks 1, 2 and 3 are signed out, so no native call, no
		// server request and no screen start follows.
		assertEquals(before, nativeCalls().size());
		assertTrue(requests.isEmpty());
		assertEquals(null, shadowOf(game).getNextStartedActivityForResult());
	}
}
