/*
 * Shows the list of promoted apps. The constructor records the last dot-separated segment of every
 * installed package name, and onStart hands that set, with the activity's promoted games, to a new
 * CrossPromoAdapter. onCreate sets the layout, shows or hides the close button by a feature flag,
 * and routes item clicks through the wrapper from wrapItemClickListener. Subclasses can replace
 * the layout, adapter, click handling or wrapping through the protected factory methods.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CrossPromoDialog extends AlertDialog {

    private HashSet<String> installedPackages = new HashSet<String>();
	ZooActivity activity;
	
	public CrossPromoDialog(ZooActivity activity) { 
		super(activity);
		this.activity = activity;
		this.setCanceledOnTouchOutside(false); 		
		PackageManager packageManager = activity.getPackageManager();
		final List<ApplicationInfo> infos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		// Get app packages excluding the prefix and store them in the list.
		for (ApplicationInfo info : infos) {
			// lastIndexOf gives -1 for a name with no dot, so the whole name is kept; a trailing
			// dot leaves an empty string, which the length check drops.
			String str = info.packageName.substring(info.packageName.lastIndexOf(".") + 1);
			if (str != null && str.length() > 0) {
				installedPackages.add(str);
			}
      }
   }

   protected AdapterView.OnItemClickListener wrapItemClickListener(AdapterView.OnItemClickListener listener) {
      return new CrossPromoItemClickWrapper(this, listener);
   }

   protected ListAdapter<HashMap<String, String>> createAdapter() {
      return new CrossPromoAdapter(activity.getGemGames(), getLayoutInflater(), installedPackages);
   }

   protected AdapterView.OnItemClickListener getItemClickListener() {
      return new CrossPromoItemClickListener(this);
   }

   protected ListView listView;

   protected int getLayoutId() {
      return R.layout.cross_promo_list;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(getLayoutId());

      listView = (ListView) findViewById(R.id.cross_promo_list_view);

      View closeButton = findViewById(R.id.cross_promo_close);
      if (Feature.BackButtons.enabled) {
        closeButton.setOnClickListener(new CrossPromoCloseListener(this));
      } else {
        closeButton.setVisibility(View.INVISIBLE);
      }
      AdapterView.OnItemClickListener listener = getItemClickListener();
      listView.setOnItemClickListener(wrapItemClickListener(listener));
   }

   @Override
   public void onStart() {
      super.onStart();
      // Builds a new adapter on each start, from the installed set gathered at construction and
      // the current promoted games.
      listView.setAdapter(createAdapter());
   }
}
