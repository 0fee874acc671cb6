/*
 * Lets the user propose a new price for an order within a range taken from the "bargain" map in
 * the launching intent, with an optional reason, and returns both to the caller. onCreate must run
 * first, because it reads the map and derives minPrice and maxPrice. ok then checks the typed
 * price against those bounds and, for a price above BargainEnd, demands a reason before it
 * finishes with RESULT_OK. The resume and pause hooks forward lifecycle events to the push
 * service.
 */
package com.ralvodor.android.lvshi.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.ralvodor.android.lvshi.AppContext;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.util.StringUtils;

import java.util.Map;

public class UpdatePrice extends Activity {

	private Button btnSubimt;
	private EditText etPrice;
	private EditText etDesc;
	private Map<String, String> bargain;
	private double maxPrice;
	private double minPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_price);
		etPrice = (EditText) findViewById(R.id.edit);
		etDesc = (EditText) findViewById(R.id.edit2);
		// The extra must be a serializable String map whose four Bargain keys hold integer text,
		// or the parseInt calls below throw.
		bargain = (Map<String, String>) getIntent().getSerializableExtra(
				"bargain");
		// The lower bound is BargainBegin minus BargainPowerBegin and the upper bound is
		// BargainEnd plus BargainPowerEnd; for example, 100, 20, 200 and 50 give 80 and 250, and
		// the hint shows them as doubles, "80.0~250.0".
		minPrice = Integer.parseInt(bargain.get("BargainBegin"))
				- Integer.parseInt(bargain.get("BargainPowerBegin"));
		maxPrice = Integer.parseInt(bargain.get("BargainEnd"))
				+ Integer.parseInt(bargain.get("BargainPowerEnd"));
		etPrice.setHint("价格范围：" + minPrice + "~" + maxPrice);

	}

	/**
	 * Takes a View so it can serve as a click handler; checks run in order: empty input,
	 * non-integer input, out-of-range, then missing reason.
	 */
	public void ok(View v) {

		if (StringUtils.isEmpty(etPrice.getText().toString().trim())) {
			AppContext.showToast("请输入价格");
			return;
		}

		int price;
		try {
			// Parses the untrimmed text, so input with surrounding spaces passes the emptiness
			// check but fails here and gets the range message.
			price = Integer.parseInt(etPrice.getText().toString());
		} catch (NumberFormatException e) {
			AppContext.showToast("价格范围在" + minPrice + "~" + maxPrice + "之间");
			return;
		}
		// Both bounds are inclusive; with the example range, 80 and 250 pass while 79 and 251 are
		// rejected.
		if (price > maxPrice
				|| price < minPrice) {
			AppContext.showToast("价格范围在" + minPrice + "~" + maxPrice + "之间");
			return;
		}

		// A price above the regular range requires a reason
		if (Integer.parseInt(etPrice.getText().toString()) > Integer
				.parseInt(bargain.get("BargainEnd"))) {
			// With BargainEnd 200, entering 220 on the first press reveals the reason field and
			// stops; a later press with text in it goes on to return the result.
			if (StringUtils.isEmpty(etDesc.getText().toString())) {
				etDesc.setVisibility(View.VISIBLE);
				AppContext.showToast("您输入的价格略高，请写明原因");
				etDesc.setHint("您输入的价格略高，请写明原因");
				return;
			}
		}

		Intent intent = new Intent();
		// The price goes back as the raw entered text, not as the parsed number.
		intent.putExtra("price", etPrice.getText().toString());
		if (!StringUtils.isEmpty(etDesc.getText().toString())) {
			intent.putExtra("desc", etDesc.getText().toString());
		}
		// The caller receives price and the optional desc in onActivityResult.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_update_price, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the push service sees each time this screen gains and loses the
		// foreground.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
