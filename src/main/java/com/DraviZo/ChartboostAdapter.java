/*
 * Wraps an instance of the Chartboost SDK class behind an enabled flag so the game can start a
 * session, preload ads and show them. startSession, isShowing, show and cacheAd each check the
 * flag and then run the synchronized init on first use. init fetches the SDK instance, decrypts an
 * app id and signature chosen by the constructor's adType, and registers the listener. Any failure
 * in init clears enabled, and since only the constructor sets it, every later guarded call does
 * nothing. show also waits four minutes between displays.
 */
package com.DraviZo;

import android.app.Activity;
import android.os.Build;

public class ChartboostAdapter
{
	static String chartboostTag = "@@@@JDP_CHARTBOOST (cb)";

	/**
	 * Null until init succeeds. init only works while this is null, so setup runs once, and
	 * isAvailable needs it non-null.
	 */
	com.chartboost.sdk.c chartboost = null;
	private boolean enabled = false;

	/**
	 * Milliseconds of the last display started by show. 0 means none yet, so the first show skips
	 * the wait.
	 */
	long lastAdTime = 0;
	


	// Actividad padre
	private Activity activity;
	
	// Constructor
	public ChartboostAdapter(Activity activity, int adType)
	{
		this.activity = activity;
		this.adType = adType;

		// Only API levels above 9 (10 and up) turn the adapter on. On 9 or lower every guarded
		// method returns at once.
		if (Build.VERSION.SDK_INT > 9)
			enabled = true;
		else
			enabled = false;
	}
	
	/**
	 * Field initializers run before the constructor body, so this 0 does not overwrite the adType
	 * set there.
	 */
	private int adType = 0;
	private int showCount = 0;
	
	
	private com.chartboost.sdk.l chartboostListener = new AdEventListener(this);

	// Manejador de cierre
	CloseListener listener = null;
	
	private synchronized void init()
	{
		if (!enabled) return;

		// Solo una vez
		if (chartboost == null)
		{
			try
			{
				chartboost = com.chartboost.sdk.c.a();
				
				// A null instance counts as a failure. enabled is cleared so init is never
				// retried.
				if (chartboost == null)
				{
					enabled = false;
					return;
				}
				String appId = "";
				String appSignature = "";

				
				// adType picks which encrypted pair is decrypted with AdBannerManager.primaryKey.
				// Cases 44 and 72 hold identical strings, and any other value keeps the initial
				// values.
				switch (adType)
				{
				case 9:
					appId = Crypto.decrypt("115A6FF9DAEEEFED1D10ECE77B1E59B72B1FEFE6E0EBF7E1AEE111EBE7D5AF1F6ED0CE1F1F7B1DDFEE14B7D5EC16DF0C70BEE11D0B7E2C1DE10A68C110FECEEE68DA1F1DEF2FBE75", AdBannerManager.primaryKey);
					appSignature = Crypto.decrypt("162DEDCFEE7FEE7B161C1F22A112B7D7B116A121AF118EFC7E1A161CDE11E9C1D1F4C121B119AEDD122B1E11A75EAD162DCF1D18C1E1ED7CF1F1ED7C11F9CD122C117B12F1B1D64B75AF111AF12E2C159DFFB117AF160A117DB164A12D0B1E12AD71DEB1D63B69", AdBannerManager.primaryKey);
					break;
					
				case 22:
					appId = Crypto.decrypt("11FEE5A69EA1F16B72B114C1F21C111C74B11DF1AFF75CDE16FD0AE117BEDF114C7F5C114A75AD115C76A110BDE68C110C68EAED1FED1D0A68", AdBannerManager.primaryKey);
					appSignature = Crypto.decrypt("117B77CE114A72FC1DD59A7EEF1BD161B76C119B71A1EE6FED2ECF69C116C74A159B71A159A119C1D1E8AFE72B164B7FEE4AE112BF75C161B76DAFFF113CED76A1F62A121AED1EDD1E9A72EB161EA120EA1D60CF1E21A11DD9C74AF11D4EC122", AdBannerManager.primaryKey);
					break;

				case 44:
					appId = Crypto.decrypt("11F5DB70A162FC7D1EC16ED1B121EC11F5B69B1F12CD1E20A114A7D0B162FC117B115C7D2B163FFA1D20FFC112A77DC111FC75DCF1E18FEBED7DE0", AdBannerManager.primaryKey);
					appSignature = Crypto.decrypt("E1D1D3CD118A163CFFE74DDA1FF18EFDEC7F3DA1E16CE75A11F7EFAE7EF5DC1EE64BDFEE7E7B16DE2C7D3FB1F14BFE6FD8ADD1E1F2C7D3EDAF11D9A6D9DA1DF1E5EAFDD12EE1DC1FF11DAFEF11D8EBDD11D6BEDDDD7D2ADD118DC7D4DAF1F60B7F7C11E9DB6F8A114B69A1D6E1EB12D2AD1D1F7AD11D7BF1D59BDF70", AdBannerManager.primaryKey);
					break;
				
				case 64:
					appId = Crypto.decrypt("EF115A71A1F10DA1EF21C1D1FDF1C70CFDD1FEED1DDE1FFAF73AD119CD1EE20C162B1EF1F9EA1E13EFA7F3CF1D10CD76FA1F17AFEEFEFEF68ECD1DED1FE0C12F2AD11F6FFC77A162B6D8", AdBannerManager.primaryKey);
					appSignature = Crypto.decrypt("E163A7F7A1D12CF72EEB11DD8A121BEF1D6E1CF1D17B113C70A1F63BD1EE2FF0BFEE1D16EB118DBD161B76A164DC75CF114EFB77DA114DB72C115B75DC163DFDC77BE113FC68A115C76B114B7E0FEEAE1D6E4B120C164EDAD72A164C119EC119EBF7E4", AdBannerManager.primaryKey);
					break;

				case 72:
					appId = Crypto.decrypt("11F5DB70A162FC7D1EC16ED1B121EC11F5B69B1F12CD1E20A114A7D0B162FC117B115C7D2B163FFA1D20FFC112A77DC111FC75DCF1E18FEBED7DE0", AdBannerManager.primaryKey);
					appSignature = Crypto.decrypt("E1D1D3CD118A163CFFE74DDA1FF18EFDEC7F3DA1E16CE75A11F7EFAE7EF5DC1EE64BDFEE7E7B16DE2C7D3FB1F14BFE6FD8ADD1E1F2C7D3EDAF11D9A6D9DA1DF1E5EAFDD12EE1DC1FF11DAFEF11D8EBDD11D6BEDDDD7D2ADD118DC7D4DAF1F60B7F7C11E9DB6F8A114B69A1D6E1EB12D2AD1D1F7AD11D7BF1D59BDF70", AdBannerManager.primaryKey);
					break;	
				
				case 82:
					appId = Crypto.decrypt("D11F5A71EAE11F9C73AD1DE1FDEE6DBDE72DDDBD11E5AF70FCF1FF61BD70DEAFE116FDC12F1C16FDEF3FC72C1D1DF4BD117FC11F7FDAE7E6A11F2C1DE2EEDF0DA119CEE70BE1F61FEEB7F6", AdBannerManager.primaryKey);
					appSignature = Crypto.decrypt("1F1E7CF7D6DA16DD4A11D7FEEB161BFF7E6BD1D16A7E6DEB1E1D8A72ADDED11DD0A11F9A1F1DFDD2FFEDC7DEDE4C164A74CF1DE1E2C68CF1F11DA69C1FFEF1D1A70CDFD1E1E2BDE11D7C16FED2A73B119A1F2DD0DA115DB1FE17CFDF159B7FE2CE1FED18FC71CE1FE6EDE3FDB72BF1FDED1FE8B1F1E8AD1D18AE6DFEF8", AdBannerManager.primaryKey);
					break;	
				
				case 87:
					appId = Crypto.decrypt("1F1D5BDF7E4EC114CFD6F8B11D6A7E1DC11FE3AEF7E0DDFAD1EF62EBFE11E7BFD11D1CF7FE3EA1DD12DDEAF7F5CDE11E5C7FDDD1C163C11D8AF16FE3EEB70C1FFDFED62BD6EF9B1D1E4ADEEF75", AdBannerManager.primaryKey);
					appSignature = Crypto.decrypt("11DD8EDB75EDEEDDDAF16DE1A7F3A164FB7F2B11E5CE74A119A122AE111C6D9B163C119CEF1E15FA121AD116B11D9FA1EFD6E2BD121FA11D5DA69C115EA7D3A164A6DE9B1FE59A1F19AF1E11C7EF6BF161C7E2B15E9A120A16EFEFF4FA7E5CD115C72A112EFC72", AdBannerManager.primaryKey);
					break;	

				case 112:
					appId = Crypto.decrypt("11EE5CF7F2EA11E1A68B113FFEEBD71A1FE1DD6EBF120A118A7F7EB16DE0B6D8B1D60BFD11E8A1D1F3AFE1E18ECDD116DC1ED22B1E10BF1DFDD22B1F15EFEFCFE120A115ECE7F5", AdBannerManager.primaryKey);
					appSignature = Crypto.decrypt("161A7F1EFA116BEF73A119A7F0C1E64A122BD161DEC76DC1F59ECF76DC160EDECE73DCF15D9CF76BE162A121CEE1ED1DD2FA72ECE116B7E2C1D1E7FFB11E9B119C120EDBEE161B76AEE115FC72FEB163AE73FB111FFA70DC113A120C117CE72A11DF8AFEF119", AdBannerManager.primaryKey);
					break;

				}

				// Both calls sit inside the try, so an exception from either, or from
				// Crypto.decrypt above, disables the adapter.
				chartboost.a(activity, appId, appSignature, chartboostListener);
				chartboost.a(activity);
			}
			catch (Exception e)
			{
				enabled = false;
			}
		}
	}

	
	// ¿Está todo listo?
	public boolean isAvailable()
	{
		// True only after a successful init. This method never calls init itself.
		return (enabled && chartboost != null);
	}

	public void startSession()
	{
		if (!enabled) return;
		
		init();
		if (isAvailable())
		{
			try
			{
				chartboost.l();
			}
			catch (Exception e)
			{}
		}
	}
	
	// ¿Ha cargado?
	public boolean isLoaded()
	{
		// isLoaded runs no init, so it returns false until one of the guarded methods has
		// initialised. An SDK exception also gives false.
		if (isAvailable())
		{
			try { return chartboost.f(); }
			catch (Exception e) {}
		}
		return false;
	}

	// ¿Está mostrándose?
	public boolean isShowing()
	{
		if (!enabled) return false;
		
		init();
		if (isAvailable())
		{
			try
			{
				return (chartboost.k());
			}
			catch (Exception e)
			{}
		}
		return false;
	}
	
	// Mostrar
	public void show(CloseListener listener)
	{
		// The listener is replaced only past this check, so a disabled adapter keeps the previous
		// one.
		if (!enabled) return;
		
		// Asignar manejador de cierre 
		this.listener = listener;
		
		init();
		boolean showAd = true;
		
		// Comprobar tiempo mínimo
		if (lastAdTime != 0 && (System.currentTimeMillis() - lastAdTime) <= (4 * 60000))
			showAd = false;
		
		if (isAvailable())
		{
			try
			{
				
				// If k() returns false, only i() runs, with no timing. Otherwise lastAdTime is
				// stamped before j(), so the wait starts even if j() throws, and showCount then
				// stays unchanged.
				if (!chartboost.k())
					chartboost.i();
					else
					// Solo mostrar si ha pasado bastante desde el último anuncio
					if (chartboost.k() && showAd)
					{
						// Guardar tiempo
						lastAdTime = System.currentTimeMillis();
					
						chartboost.j();
						showCount++;
					}
			}
			catch (Exception e)
			{}
		}
	}
	
	// Solo cargar un anuncio
	public void cacheAd()
	{
		// This is the same guard and lazy init as show, but with no time check and no listener
		// change.
		if (!enabled) return;
		
		init();
		if (isAvailable())
		{	
			try { chartboost.i(); }
			catch (Exception e) {}
		}
	}
}
