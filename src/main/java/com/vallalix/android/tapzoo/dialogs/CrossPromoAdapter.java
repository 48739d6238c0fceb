/*
 * Binds promoted-app entries, each a string map read by the keys name, desc, icon and app_url, to
 * rows of the cross-promotion list. getView reuses or inflates a row, sets its background by
 * position, and fills icon, name, description and a play or install button. The button choice
 * rests on the installed package set handed in by the caller, matched against app_url. A failure
 * while binding the icon is reported and does not stop the rest of the row from binding.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CrossPromoAdapter extends ListAdapter {
   /**
    * Folder prefix for every image path this adapter builds, both icons and button backgrounds.
    */
   private final String imagePathPrefix = "UIElements/";

   protected LayoutInflater inflater;
   /**
    * Replaced by the set passed to the constructor.
    */
   private HashSet<String> installedPackages = new HashSet<String>();

   public CrossPromoAdapter(List<HashMap<String, String>> list, LayoutInflater inflater, HashSet<String> packages) {
      super(list, new com.vallalix.android.tapzoo.util.ZeroComparator<HashMap<String, String>>());
      this.inflater = inflater;
      installedPackages = packages;
   }

   private void showDescription(View view, HashMap<String, String> item) {
      ((TextView)view.findViewById(R.id.cross_promo_item_desc)).setVisibility(View.VISIBLE);
      bindDescription(view, item);
   }

   private void bindName(HashMap<String, String> item, View view) {
      getNameView(view).setText(getPromoName(item));
      showDescription(view, item);
   }

   private void bindInstallButton(HashMap<String, String> item, View view) {
      View button = view.findViewById(R.id.play_install_button);
      String imagePath;
      String text;
      // An entry counts as installed only when its app_url equals a member of the set exactly;
      // with a set of last package segments, app_url zoo matches an installed a.b.zoo.
      if (installedPackages.contains(item.get("app_url"))) {
          imagePath = imagePathPrefix + "play_button.png";
          text = "PLAY";
      } else {
         imagePath = imagePathPrefix + "install_button.png";
         text = "INSTALL";
      }
      button.setBackgroundDrawable(ResourceLoader.getInstance().createDrawable(imagePath));
      ((TextView)view.findViewById(R.id.play_install_text)).setText(text);
   }

   public View getPromoView(int position, HashMap<String, String> item, View view, ViewGroup container) {
      // Inflates a new row only when no recycled view is given; attaching it to the container is
      // left to the list.
      if (view == null) {
         view = inflater.inflate(R.layout.cross_promo_item_list_entry, container, false);
      }
      // Consider implementing the ViewHolder pattern to avoid the findViewById
      // lookups.
      if (position % 2 == 0) {
         view.setBackgroundColor(0xFFE6E6E6);
      } else {
         view.setBackgroundColor(0xFFFFFFFF);
      }
      // A runtime failure while loading the icon goes to ErrorReporter, so the name and button are
      // still bound.
      try {
        bindIcon(item, view);
      } catch (RuntimeException e) {
        ErrorReporter.handle(e);
      }
      bindName(item, view);
      bindInstallButton(item, view);
      return view;
   }

   @Override
   public View bindView(Object obj, View view, ViewGroup container) {
      return getPromoViewFromMap((HashMap<String, String>)obj, view, container);
   }

   /**
    * Reached through bindView, which has no position: it reports a continuable error and renders
    * the row as position 0, so the row always gets the even-row colour.
    */
   public View getPromoViewFromMap(HashMap<String, String> map, View view, ViewGroup container) {
     ErrorReporter.report(new ContinuableException("Shouldn't call this getView"));
    return getPromoView(0, map, view, container);
  }

  protected void loadIcon(View view, String icon) {
    ResourceLoader.getInstance().loadIntoImageView(
        (ImageView)view.findViewById(R.id.cross_promo_item_image),
        icon, true);
    view.findViewById(R.id.small_cross_promo_item_image).setVisibility(View.VISIBLE);
  }

  protected String getPromoName(HashMap<String, String> item) {
    return item.get("name");
  }

  protected void bindDescription(View view, HashMap<String, String> item) {
    ((TextView)view.findViewById(R.id.cross_promo_item_desc)).setText(getPromoDescription(item));
  }

  protected TextView getNameView(View view) {
    return ((TextView) view.findViewById(R.id.cross_promo_item_name));
  }

   protected String getPromoDescription(HashMap<String, String> item) {
      return item.get("desc");
   }

  protected void bindIcon(HashMap<String, String> item, View view) {
    String icon = imagePathPrefix + item.get("icon");
    if (icon == null) {
        view.findViewById(R.id.small_cross_promo_item_image).setVisibility(View.INVISIBLE);
    } else {
      loadIcon(view, icon);
    }
  }

  @Override public Object getItem(int index) {
    return getPromoItem(index);
  }

  @Override public View getView(int position, View view, ViewGroup container) {
    return getPromoView(position, getPromoItem(position), view, container);
  }

  public HashMap<String, String> getPromoItem(int position) {
    return (HashMap<String, String>) list.get(position);
  }
}
