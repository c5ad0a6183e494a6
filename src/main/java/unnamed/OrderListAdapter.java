/*
 * ArrayAdapter over a list of Bundles that draws one of three row layouts chosen once by viewType:
 * reserved orders, suspension records or unmatched orders. getView inflates a row only when no
 * recycled view is passed. It stores the row's inner layout as the view tag and then fills the
 * TextViews from Bundle keys, with missing keys read as empty strings. The extra field carries
 * per-type context: the activity, whose text colors reserved and suspension rows use, or a
 * place-type code string that unmatched rows compare with "1".
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * adapter for reserve, suspension and unmatch list views.<BR />
 * <ul>
 * <li/>{@link #REVERSE_LAYOUT} reserved orders with pickup and destination addresses.
 * <li/>{@link #LOC_LAYOUT} suspension items, shows fines.
 * <li/>{@link #UNMATCH_LAYOUT} unmatched orders, the reason line is highlighted.
 * </ul>
 * */
public final class OrderListAdapter extends ArrayAdapter {
	/** attached list view item layout.*/
	public final byte viewType;
	/** view inflater.*/
	public LayoutInflater inflater = null;
	/** object array to bind with list view.*/
	public ArrayList items;
	/** any object to assist the work.*/
	public Object extra = null;
	/**
	 * constructor
	 * */
	public OrderListAdapter(SipBaseActivity activity, ArrayList items, byte viewType) {
		// The base resource is the unmatch layout for type 2 and the reserve layout otherwise;
		// getView inflates its own layout in every case.
		super( (Context)activity,(viewType == UNMATCH_LAYOUT) ? R.layout.unmatchlayout : R.layout.reserve_query_layout,items  );
		this.viewType = viewType;
		// Type 2 keeps Tcpservice.placeTypeCode in extra as a String; every other type, including
		// suspension, keeps the activity, which getView casts back for its colors.
		switch( viewType )
		{
			case UNMATCH_LAYOUT:
				inflater = null;
				this.items = null;
				this.extra = "0";
				inflater = LayoutInflater.from(activity);
				this.items = items;
				extra = Tcpservice.placeTypeCode;
				break;

			default:
				inflater = null;
				this.items = new ArrayList();
				this.extra = null;
				inflater = LayoutInflater.from(activity);
				extra = activity;
				this.items = items;
				break;
		}
	}

	/**
	 * constructor for {@link #LOC_LAYOUT} items.
	 * */
	public OrderListAdapter(int resource, Context context, List list) {
		super(context, resource, list);
		this.viewType = LOC_LAYOUT;
	}
	/**
	 * The three viewType values that getView switches on; any other value draws an unmatched row.
	 */
	private static final byte REVERSE_LAYOUT = 0;
	private static final byte LOC_LAYOUT = 1;
	private static final byte UNMATCH_LAYOUT = 2;

	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		switch(this.viewType)
		{
			case REVERSE_LAYOUT:
			{
				SipBaseActivity activity = (SipBaseActivity)this.extra;
				View reverqueryLayout;
				// A new row stores its inner LinearLayout as the tag, so a recycled row reads it
				// back instead of searching the container again.
				if (convertView == null)
				{
					view = this.inflater.inflate(R.layout.reserve_query_layout, null);
					reverqueryLayout = view.findViewById(R.id.reserveQueryLinearLayout);
					view.setTag(reverqueryLayout);
				}
				else
				{
					reverqueryLayout = (LinearLayout) view.getTag();
				}

				TextView textLine0 = (TextView) reverqueryLayout.findViewById(R.id.txtReserveQueryLine0);
				TextView textLine1 = (TextView) reverqueryLayout.findViewById(R.id.txtReserveQueryLine1);
				TextView textLine3 = (TextView)  reverqueryLayout.findViewById(R.id.txtReserveQueryLine3);
				TextView pickupAddressView = (TextView)  reverqueryLayout.findViewById(R.id.txtReserveQueryPickupAddress);
				TextView destAddressView = (TextView)  reverqueryLayout.findViewById(R.id.txtReserveQueryDestAddress);
				TextView pickupTitleView = (TextView)  reverqueryLayout.findViewById(R.id.txtReserveQueryPickupAddressTitle);
				TextView destTitleView = (TextView)  reverqueryLayout.findViewById(R.id.txtReserveQueryDestAddressTitle);
				TextView lineNo = (TextView)  reverqueryLayout.findViewById(R.id.txtReserveQueryIndex);
				// Recycled rows still hold the previous item's text, so the fields are cleared
				// before filling.
				textLine1.setText( "");
				textLine3.setText( "");
				pickupAddressView.setText( "");
				destAddressView.setText( "");

				destTitleView.setText("");

				Bundle itemdata = (Bundle)items.get( position );
				String orderId = itemdata.containsKey("OrderID") ? itemdata.getString("OrderID") : "";
				String orderMessage = itemdata.containsKey("OrderMessage") ? itemdata.getString("OrderMessage") : "";
				String str4 = itemdata.containsKey("AppointTime") ? itemdata.getString("AppointTime") : "";
				String dispatchTime = itemdata.containsKey("DispatchTime") ? itemdata.getString("DispatchTime") : "";
				String combineAddress = itemdata.containsKey("CombineAddress") ? itemdata.getString("CombineAddress") : "";
				String destination = itemdata.containsKey("Destination") ? itemdata.getString("Destination") : "";
				String taxiFee = itemdata.containsKey("TaxiFee") ? itemdata.getString("TaxiFee") : "";
				String serviceproperty= itemdata.containsKey("RequireTaxiService") ? itemdata.getString("RequireTaxiService"):"";
				String mark= itemdata.containsKey("Notice") ? itemdata.getString("Notice"):"";

				try
				{
					// Accepts appointment times with or without a 'T' between date and time and
					// drops the seconds. On ParseException the raw string is kept, so an empty
					// time leaves only the label.
					String format = (str4.indexOf("T") == -1) ? "yyyy/MM/dd HH:mm:ss" : "yyyy/MM/dd'T'HH:mm:ss";
					SimpleDateFormat parser = new SimpleDateFormat(format);
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					str4=formatter.format(parser.parse(str4));
				} catch (ParseException e)
				{
					e.printStackTrace();
				}
				str4 = StringUtils.concatTwo("用車時間:", str4);
				// The dispatch time is reformatted the same way and added as a second line only
				// when present.
				if( !dispatchTime.isEmpty() ) {
					try
					{
						String format = (dispatchTime.indexOf("T") == -1) ? "yyyy/MM/dd HH:mm:ss" : "yyyy/MM/dd'T'HH:mm:ss";
						SimpleDateFormat parser = new SimpleDateFormat(format);
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
						dispatchTime=formatter.format(parser.parse(dispatchTime));
					} catch (ParseException e)
					{
						e.printStackTrace();
					}

					str4 = StringUtils.concatThree(str4, "\r\n派車時間:", dispatchTime);
				}
				// The required service text, when present, becomes the first line above the times.
				if( !serviceproperty.isEmpty() )
						str4 = StringUtils.concatThree(serviceproperty, "\r\n",str4);

				// The order message line is hidden entirely when empty, so it takes no space.
				if( !orderMessage.isEmpty() ) {
					textLine0.setText(orderMessage);
					textLine0.setVisibility(View.VISIBLE);
				}
				else{
					textLine0.setVisibility(View.GONE);
				}
				textLine1.setText( str4);
				pickupTitleView.setText(" 起 ");
				pickupAddressView.setText(combineAddress);
				// The destination title and address are hidden together when there is no
				// destination.
				if( !destination.isEmpty() ) {
					destTitleView.setText(" 訖 ");
					destAddressView.setText(destination);
					destTitleView.setVisibility(View.VISIBLE);
					destAddressView.setVisibility(View.VISIBLE);
				}
				else
				{
					destTitleView.setVisibility(View.GONE);
					destAddressView.setVisibility(View.GONE);
				}

				String titleLine=((taxiFee.isEmpty())?"":("車資:" + taxiFee));
				if( !mark.isEmpty() )
				{
					if( !titleLine.isEmpty() )
						titleLine +="\r\n";
					titleLine = StringUtils.concatThree(titleLine, "交代事項:", mark);
				}

				textLine3.setText(titleLine);

				if (titleLine.isEmpty())
					textLine3.setText("");
				// brandCode "1" picks the longer hint after the 1-based index, so position 0 shows
				// "#1".
				if (Tcpservice.brandCode.equals("1")) {
					lineNo.setText("#" + (position + 1) + "  點選後可進行預約自取");
				}
				else {
					lineNo.setText("#" + (position + 1) + "  預約任務");
				}

				// Both theme branches set the same views, so a recycled row never keeps the other
				// theme's colors.
				if( Utils.isNightMode() )
				{
					reverqueryLayout.setBackgroundResource(R.drawable.black);
					textLine1.setTextColor(activity.textLightGray);
					pickupAddressView.setTextColor(activity.textLightGray);
					destAddressView.setTextColor(activity.textLightGray);
					textLine3.setTextColor(activity.textLightGray);

					pickupTitleView.setBackgroundResource(R.drawable.gray);
					destTitleView.setBackgroundResource(R.drawable.gray);

					pickupTitleView.setTextColor( activity.textBlack );
					destTitleView.setTextColor( activity.textBlack );

				}
				else
				{
					reverqueryLayout.setBackgroundResource(R.drawable.white);
					textLine1.setTextColor(activity.textBlack);
					pickupAddressView.setTextColor(activity.textBlack);
					destAddressView.setTextColor(activity.textBlack);
					textLine3.setTextColor(activity.textBlack);

					pickupTitleView.setBackgroundResource(R.drawable.black);
					destTitleView.setBackgroundResource(R.drawable.black);

					pickupTitleView.setTextColor( activity.textWhite );
					destTitleView.setTextColor( activity.textWhite );
				}

				break;

			}
			case LOC_LAYOUT:
			{
				SipBaseActivity activity = (SipBaseActivity) this.extra;
				View localayout;
				if (convertView == null)
				{
					view = this.inflater.inflate(R.layout.suspenditemlayout, null);
					localayout = view.findViewById(R.id.suspendItemLinearLayout);
					view.setTag(localayout);
				}
				else
				{
					localayout = (LinearLayout) view.getTag();
				}

				TextView textLine1 = (TextView)  localayout.findViewById(R.id.txtSuspendLine1);
				TextView textLine2 = (TextView)  localayout.findViewById(R.id.txtSuspendLine2);
				TextView textLine3 = (TextView)  localayout.findViewById(R.id.txtSuspendLine3);
				TextView lineNo = (TextView)  localayout.findViewById(R.id.txtSuspendIndex);
				Button btFine=(Button) localayout.findViewById(R.id.btSuspendPayFine);
				// The fine button starts hidden each time and shows only for lockCode "2"; the
				// check further down hides it again when there is no fine.
				btFine.setVisibility(View.GONE);
				if ((Tcpservice.lockCode.equals("2")))
					btFine.setVisibility(View.VISIBLE);
				textLine1.setText( "");
				textLine2.setText( "");
				textLine3.setText( "");

				Bundle itemdata = (Bundle)items.get( position );
				String start = itemdata.containsKey("StartTime") ? itemdata.getString("StartTime"): "";
				String end = itemdata.containsKey("EndTime") ? itemdata.getString("EndTime"): "";
				String reason = itemdata.containsKey("Reason") ? itemdata.getString("Reason"): "";
				String fine = itemdata.containsKey("Fine") ? itemdata.getString("Fine"): "";

				// The time text is the start line, plus an end line when an end time exists.
				start = StringUtils.concatTwo( "開始時間:" , start);
				if( !end.isEmpty() )
					end = StringUtils.concatThree(start, "\r\n結束時間:" , end);
				else
					end = start;
				textLine1.setText( end );

				textLine2.setText(reason );
				// The fine line appears only for a value other than "" and "0", e.g. "500" shows
				// the fine label followed by 500.
				if((!fine.equals("0")) && (!fine.isEmpty()))
					textLine3.setText("罰金:" + fine);

				if(fine.isEmpty() || fine.equals("0") )
					btFine.setVisibility(View.GONE);

				lineNo.setText("#" + (position + 1));
				// A new listener carrying this row's Bundle and code 12 is set on every call,
				// replacing the one a recycled button held.
				btFine.setOnClickListener(new ActionClickListener3(this,itemdata, (byte)12,false));
				if( Utils.isNightMode() )
				{
					textLine1.setTextColor(activity.textLightGray);
					textLine2.setTextColor(activity.textLightGray);
					textLine3.setTextColor(activity.textLightGray);

					btFine.setTextColor( activity.textLightGray );
					btFine.setBackgroundResource( R.drawable.view_dark );

					localayout.setBackgroundResource(R.drawable.view_dark);
				}
				else
				{
					textLine1.setTextColor(activity.textBlack);
					textLine2.setTextColor(activity.textBlack);
					textLine3.setTextColor(activity.textBlack);

					btFine.setTextColor( activity.textBlack );
					btFine.setBackgroundResource( R.drawable.view_light );

					localayout.setBackgroundResource(R.drawable.view_light);
				}

				break;
			}
			default ://UNMATCH_LAYOUT:
			{
				View unmatchlayout;
				if (convertView == null)
				{
					view = this.inflater.inflate(R.layout.unmatchlayout, null);
					unmatchlayout = view.findViewById(R.id.unmatchLinearLayout);
					view.setTag(unmatchlayout);
				}
				else
				{
					unmatchlayout = (LinearLayout) view.getTag();
				}

				TextView textLine1 = (TextView)  unmatchlayout.findViewById(R.id.txtUnmatchLine1);
				TextView textLine2 = (TextView)  unmatchlayout.findViewById(R.id.txtUnmatchLine2);
				TextView textLine3 = (TextView)  unmatchlayout.findViewById(R.id.txtUnmatchLine3);
				TextView lineNo = (TextView) unmatchlayout.findViewById(R.id.txtUnmatchIndex);
				textLine1.setText( "");
				textLine2.setText( "");
				textLine3.setText( "");

				Bundle itemdata = (Bundle)items.get( position );
				String orderid = itemdata.containsKey("ID") ? itemdata.getString("ID") : "";
				String telno = itemdata.containsKey("PassengerTEL") ? itemdata.getString("PassengerTEL"):"";
				String actionTime = itemdata.containsKey("ActionTime") ? itemdata.getString("ActionTime"):"";
				String loc = itemdata.containsKey("PassengerAddress") ? itemdata.getString("PassengerAddress") :"";
				String reason = itemdata.containsKey("Reason") ? itemdata.getString("Reason") : "";

				// Shows the action time with every 'T' removed first. A successful parse of
				// yyyy-MM-dd'T'HH:mm:ss then replaces it with month, day and time, dropping the
				// year.
				textLine1.setText(actionTime.replaceAll("T", ""));

				try
				{
					String format = "yyyy-MM-dd'T'HH:mm:ss";
					SimpleDateFormat parser = new SimpleDateFormat(format);
					SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
					actionTime=formatter.format(parser.parse(actionTime));
					textLine1.setText(actionTime);
				} catch (ParseException e)
				{
					e.printStackTrace();
				}
				String fillText=loc;
				textLine2.setText(fillText);

				// A non-empty reason is drawn larger in white on black to stand out.
				if( !reason.isEmpty() )
				{
					textLine3.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
					textLine3.setText(reason);
					textLine3.setTextColor(Color.WHITE);
					textLine3.setBackgroundColor(Color.BLACK);
				}

				// extra must be the String set by the first constructor; "1" adds the delete hint
				// after the index.
				if( ((String)this.extra).equals("1") )
					lineNo.setText("#" + (position + 1) + "  點選後可進行刪除" );
				else
					lineNo.setText("#" + (position + 1));


				// show the last three digits of the passenger's phone number
				int telLen=telno.length();
				// Only numbers longer than three characters get their last three digits appended,
				// e.g. "12345" appends "345".
				if( telLen > 3 )
					lineNo.append("(末三碼"+telno.substring(telLen-3)+")" );
				break;
			}
		}

		// Returns the recycled view when one was passed, or the newly inflated row.
		return view;
	}
}
