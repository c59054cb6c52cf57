/*
 * Binds the shared player service to this app's application id.
 */
package center.streaming.isetskoeradio;

import com.mirefen.core.services.PlayerService;

public class Service extends PlayerService {
  @Override
  protected String getApplicationId() {
    return BuildConfig.APPLICATION_ID;
  }
}
