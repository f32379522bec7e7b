/*
 * Game-specific activity that fills in the hooks of BattleCoreActivity: the loader layout, the
 * notification icon and the receiver class for scheduled notifications. It also supplies
 * configuration and social setup. initConfiguration writes store prices and service keys into
 * Configuration's static fields. initSocialHelper builds the social connectors and registers the
 * helper with the shared message dispatcher.
 */
package ru.pelraro.games.MightAndGlory;

import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.social.FacebookConnector;
import ru.pelraro.games.BattleCore.social.GooglePlusConnector;
import ru.pelraro.games.BattleCore.social.SocialHelper;
import ru.pelraro.games.BattleCore.social.VkConnector;

public class MightAndGloryActivity extends BattleCoreActivity {
  public MightAndGloryActivity() {
    TAG = "MightAndGloryActivity";
  }

  @Override
  public int getLoaderView() {
    return R.layout.loader;
  }

  @Override
  public int getNotificationIcon() {
    return R.drawable.ic_stat_mightandglory;
  }

  @Override
  public Class getNotificationsReceiverClass() {
    // Ties the base activity's scheduled notifications to JHNotificationsReceiver.
    return JHNotificationsReceiver.class;
  }

  @Override
  protected void initConfiguration() {
    // The double-brace idiom creates an anonymous HashMap subclass whose initializer fills in each
    // SKU with its price, e.g. the 550-diamond pack at 4.99.
    Configuration.setSkuToPrice(new HashMap<String, Double>() {
      {
        put("com.my.mightandglory.diamonds100", 0.99);
        put("com.my.mightandglory.diamonds550", 4.99);
        put("com.my.mightandglory.diamonds1300", 9.99);
        put("com.my.mightandglory.diamonds2700", 19.99);
        put("com.my.mightandglory.diamonds7000", 49.99);
        put("com.my.mightandglory.diamonds14500", 99.99);
      }
    });

    Configuration.MRGS_APP_ID = "YOUR_MRGS_APP_ID";
    Configuration.MRGS_SECRET = "YOUR_MRGS_SECRET";
    Configuration.FB_CLIENT_TOKEN = "YOUR_FB_CLIENT_TOKEN";
    Configuration.PREFS_NAME = "MightAndGloryPrefs";
    Configuration.ADMAN_SHOWCASE_SLOT_ID = 11397;
    Configuration.ADMAN_OFFERWALL_SLOT_ID = 11398;
    Configuration.ADMAN_FULLSCREEN_SLOT_ID = 11401;
    Configuration.SUPPORT_APP_KEY = "YOUR_SUPPORT_APP_KEY";
    Configuration.FYBER_APP_KEY = "YOUR_FYBER_APP_KEY";
    Configuration.FYBER_TOKEN = "YOUR_FYBER_TOKEN";
  }

  @Override
  protected void initSocialHelper(Bundle savedInstanceState) {
    SocialHelper socialHelper = new SocialHelper(this);
    // The Facebook connector is added only above Froyo, so older devices get just the VK and
    // Google Plus connectors.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
      socialHelper.addConnector(new FacebookConnector("mightandglory"));
    socialHelper.addConnector(new VkConnector(0)); // VK app id placeholder
    socialHelper.addConnector(new GooglePlusConnector("YOUR_GOOGLE_PLAY_GAMES_ID", ""));

    // All connectors are added before onCreate receives the saved state. The helper is then
    // registered to receive shared messages.
    socialHelper.onCreate(savedInstanceState);

    SharedMessageDispatcher.getInstance().addReceiver(socialHelper);
  }
}
