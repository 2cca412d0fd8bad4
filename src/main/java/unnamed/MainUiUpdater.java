/*
 * Turns results observed from view models into changes on screen, for either the main screen or
 * the alert map screen. Each instance is bound to one host activity and one kind code, and
 * dispatch runs the branch for that code on each value it receives. Most branches read
 * lateinit-style view fields of the host and stop with an exception if one is not bound yet; a few
 * fields are null-checked and skipped instead. The inbox branch also keeps the last seen
 * notification id in shared preferences, which drives its unread badge. The alert list and loading
 * branches both use the host's alertItems list.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.example.alertaactiva.MainActivity;
import com.example.alertaactiva.MapaAlertaActivity;
import com.example.alertaactiva.PanicHoldView;
import com.example.alertaactiva.R;
import com.example.alertaactiva.data.AlertaItem;
import com.example.alertaactiva.data.NotificacionEntrada;
import com.example.alertaactiva.data.UsuarioEnLinea;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

// Applies observed results to the views of MainActivity or MapaAlertaActivity; kind selects which update runs.
public final class MainUiUpdater implements ResultHandler {
    /**
     * Fixed when the instance is built and read on each dispatch. Values 0 to 12 pick a
     * main-screen branch, with 11 handled by updateAlertBadge; any other value falls to the
     * default branch, which updates the alert map. The value has to match the type of host passed
     * in and the type of model the observer delivers.
     */
    public final byte kind;

    /**
     * Cast inside dispatch to MainActivity or MapaAlertaActivity depending on kind, so a host of
     * the wrong type makes that cast throw ClassCastException on the first value received, not at
     * construction.
     */
    public final BaseCompatActivity host;

    /**
     * Stores both arguments without checking them; a kind that does not match the host type only
     * fails once dispatch runs.
     */
    public MainUiUpdater(BaseCompatActivity host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * Handles kind 11: the model must be a List of AlertaItem. The list is stored on the host
     * before renderAlerts runs, so the redraw reads the new items, and the count of items with
     * getEstaActiva true then drives the badge on the alerts tab.
     */
    private final Object updateAlertBadge(Object res) {
        int defaultPage = MainActivity.DEFAULT_PAGE;
        MainActivity mainActivity = (MainActivity) this.host;
        List list = (List) res;
        mainActivity.alertItems = list;
        mainActivity.renderAlerts();
        // The emptiness check skips creating an iterator for an empty collection; for a list of
        // three items with two active, the loop ends with activeCount at 2.
        Iterable iterable = (Iterable) list;
        int activeCount = 0;
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            Iterator iterator = iterable.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    // A count wrapping past Integer.MAX_VALUE becomes negative, which the
                    // pre-increment check turns into an ArithmeticException instead of a wrong
                    // badge number.
                    if (((AlertaItem) iterator.next()).getEstaActiva() && ++activeCount < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                } else {
                    break;
                }
            }
        }
        // Any exception while painting the badge is logged and swallowed, so a failure here never
        // undoes the list already rendered above; the method still returns Unit.INSTANCE.
        try {
            BottomNavigationView bottomNavigationView = mainActivity.bottomNav;
            if (bottomNavigationView == null) {
                // DelayUtils.throwUninitialized receives the field name; the throw null that
                // follows makes sure the branch ends in an exception even if that call were to
                // return.
                DelayUtils.throwUninitialized("bottomNav");
                throw null;
            }
            MenuItem findItem = bottomNavigationView.getMenu().findItem(R.id.navAlertas);
            // A hidden or absent alerts item means the user cannot see that tab, so its badge is
            // removed rather than drawn.
            if (findItem != null && findItem.isVisible()) {
                BottomNavigationView bottomNavigationView2 = mainActivity.bottomNav;
                if (bottomNavigationView2 == null) {
                    DelayUtils.throwUninitialized("bottomNav");
                    throw null;
                }
                BadgeDrawable badge = bottomNavigationView2.getOrCreateBadge(R.id.navAlertas);
                int badgeColor = ColorLoader.getColor(mainActivity, R.color.panic);
                badge.setBackgroundColor(badgeColor);
                // With zero active alerts the badge is hidden and its number is left unchanged;
                // with 3 it becomes visible and shows 3.
                int showBadge = activeCount > 0 ? 1 : 0;
                badge.setVisible(showBadge == 1);
                if (activeCount > 0) {
                    badge.setNumber(activeCount);
                }
            } else {
                BottomNavigationView bottomNavigationView3 = mainActivity.bottomNav;
                if (bottomNavigationView3 == null) {
                    DelayUtils.throwUninitialized("bottomNav");
                    throw null;
                }
                bottomNavigationView3.removeBadge(R.id.navAlertas);
            }
        } catch (Exception e) {
            Log.w("ALERTAS_ADMIN", "no se pudo pintar el contador: " + e.getMessage());
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs the update chosen by kind on the given model and always returns Unit.INSTANCE. The
     * model's type depends on the kind, and kinds 0–12 cast the host to MainActivity.
     */
    @Override
    public final Object dispatch(Object model) {
        // The kind and host are copied to locals once; each case casts the model to the type its
        // observer delivers, and a wrong model type throws ClassCastException at that cast.
        byte kind = this.kind;
        BaseCompatActivity host = this.host;
        switch (kind) {
            case 0: {
                // Kind 0: the model is a UiMessage from the linking attempt. On success the main
                // panel is shown and the device's Firebase messaging token is requested, with
                // QrActivationHandler kind 4 receiving the completed task.
                MainActivity mainActivity = (MainActivity) host;
                UiMessage msg = (UiMessage) model;
                int defaultPage = MainActivity.DEFAULT_PAGE;
                boolean success = msg.success;
                String message = msg.message;
                if (success) {
                    mainActivity.showMainPanel();
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new QrActivationHandler(mainActivity, (byte) 4));
                    // Toast duration 0 is LENGTH_SHORT and 1 is LENGTH_LONG, so failures stay on
                    // screen longer than successes.
                    Toast.makeText(mainActivity, message, 0).show();
                } else {
                    Toast.makeText(mainActivity, message, 1).show();
                }
                // The login button is re-enabled and its label restored whether or not the link
                // worked, so the user can try again after a failure.
                View view = mainActivity.btnLogin;
                if (view == null) {
                    DelayUtils.throwUninitialized("btnLogin");
                    throw null;
                }
                view.setEnabled(true);
                TextView textView = mainActivity.btnLogin;
                if (textView == null) {
                    DelayUtils.throwUninitialized("btnLogin");
                    throw null;
                }
                textView.setText("VINCULAR");
                return Unit.INSTANCE;
            }
            case 1: {
                // Kind 1: the model is the inbox loading flag. True shows the loading text in the
                // empty-inbox label; false stops the pull-to-refresh spinner.
                MainActivity mainActivity2 = (MainActivity) host;
                Boolean bool = (Boolean) model;
                int defaultPage = MainActivity.DEFAULT_PAGE;
                if (bool.booleanValue()) {
                    TextView textView2 = mainActivity2.tvInboxVacio;
                    if (textView2 == null) {
                        DelayUtils.throwUninitialized("tvInboxVacio");
                        throw null;
                    }
                    textView2.setText("CARGANDO…");
                    View view2 = mainActivity2.tvInboxVacio;
                    if (view2 == null) {
                        DelayUtils.throwUninitialized("tvInboxVacio");
                        throw null;
                    }
                    view2.setVisibility(0);
                }
                if (!bool.booleanValue()) {
                    SwipeRefreshLayout swipeRefreshLayout = mainActivity2.inboxRefresh;
                    // Unlike the other views, inboxRefresh is null-checked and skipped rather than
                    // treated as an error, so a false flag that arrives before the refresh layout
                    // exists is ignored.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // Kind 2: fires on a session change and rebuilds the bottom tabs when the visible
                // set differs. Nothing happens until both bottomNav and pager are bound, and the
                // Boolean model is not read.
                MainActivity mainActivity3 = (MainActivity) host;
                Boolean bool2 = (Boolean) model;
                ArrayList list = mainActivity3.tabItems;
                if (mainActivity3.bottomNav != null && mainActivity3.pager != null) {
                    mainActivity3.updateMenuVisibility();
                    // The expected tab order is Inicio, then Alertas if hasAdminRole, then
                    // Notificar if the stored rol is in adminRoles, then Bandeja. A user passing
                    // both checks expects [Inicio, Alertas, Notificar, Bandeja]; one passing
                    // neither expects [Inicio, Bandeja].
                    ArrayList arrayList = new ArrayList(ArrayUtils.asList(new Integer[]{Integer.valueOf(R.id.navInicio)}));
                    UserSessionViewModel userSessionViewModel = mainActivity3.viewModel;
                    if (userSessionViewModel == null) {
                        DelayUtils.throwUninitialized("viewModel");
                        throw null;
                    }
                    if (userSessionViewModel.hasAdminRole()) {
                        arrayList.add(Integer.valueOf(R.id.navAlertas));
                    }
                    UserSessionViewModel userSessionViewModel2 = mainActivity3.viewModel;
                    if (userSessionViewModel2 == null) {
                        DelayUtils.throwUninitialized("viewModel");
                        throw null;
                    }
                    String rol = userSessionViewModel2.prefs.getString("rol", null);
                    // A missing rol preference counts as not admin, so the notify tab is left out.
                    if (rol != null ? userSessionViewModel2.adminRoles.contains(rol) : false) {
                        arrayList.add(Integer.valueOf(R.id.navNotificar));
                    }
                    arrayList.add(Integer.valueOf(R.id.navBandeja));
                    // The current tab ids are the first element of each Pair in tabItems, kept in
                    // tab order so the equals check compares order as well as content.
                    ArrayList arrayList2 = new ArrayList(list.size());
                    Iterator tabIterator = list.iterator();
                    while (tabIterator.hasNext()) {
                        arrayList2.add(Integer.valueOf(((Number) ((Pair) tabIterator.next()).first).intValue()));
                    }
                    // Rebuild the pages only when the visible tabs changed, keeping the current tab selected
                    if (!arrayList.equals(arrayList2)) {
                        ViewPager viewPager = mainActivity3.pager;
                        if (viewPager == null) {
                            DelayUtils.throwUninitialized("pager");
                            throw null;
                        }
                        // The tab shown before the rebuild is looked up by pager position; if that
                        // position has no tab, Inicio is used as the tab to restore.
                        Pair currentTab = (Pair) ListUtils.getOrNull(list, viewPager.getCurrentItem());
                        int tabId = currentTab != null ? ((Number) currentTab.first).intValue() : R.id.navInicio;
                        mainActivity3.setupPages();
                        int tabIndex = mainActivity3.indexOfTabId(tabId);
                        // A negative index means the previous tab no longer exists: the pager
                        // is not moved, and the bar selects the tab the pager now shows.
                        if (tabIndex >= 0) {
                            ViewPager viewPager2 = mainActivity3.pager;
                            if (viewPager2 == null) {
                                DelayUtils.throwUninitialized("pager");
                                throw null;
                            }
                            // Passing false moves the pager without a scroll animation.
                            viewPager2.setCurrentItem(tabIndex, false);
                        } else {
                            Pair shownTab = (Pair) ListUtils.getOrNull(list, viewPager.getCurrentItem());
                            if (shownTab != null) {
                                mainActivity3.bottomNav.setSelectedItemId(((Number) shownTab.first).intValue());
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                MainActivity mainActivity4 = (MainActivity) host;
                // Kind 3: the model is a UiMessage for an alert action. A success asks the host to
                // reload its alerts list.
                UiMessage msg2 = (UiMessage) model;
                int defaultPage = MainActivity.DEFAULT_PAGE;
                boolean success = msg2.success;
                // XOR with 1 flips the flag into a toast duration: success gives 0 (short),
                // failure gives 1 (long).
                int duration = (success ? 1 : 0) ^ 1;
                if (success) {
                    mainActivity4.requestAlertsRefresh();
                }
                Toast.makeText(mainActivity4, msg2.message, duration).show();
                return Unit.INSTANCE;
            }
            case 4: {
                // Kind 4: the model is the list of online users. The container is cleared first,
                // so each delivery replaces all rows instead of adding to them.
                MainActivity mainActivity5 = (MainActivity) host;
                List<UsuarioEnLinea> list2 = (List) model;
                int defaultPage = MainActivity.DEFAULT_PAGE;
                ViewGroup viewGroup = mainActivity5.llUsuarios;
                if (viewGroup == null) {
                    DelayUtils.throwUninitialized("llUsuarios");
                    throw null;
                }
                viewGroup.removeAllViews();
                // The own uuid comes from the host's preferences; when it is null or blank no user
                // is filtered out.
                String ownUuid = CoroutineUtils.prefs(mainActivity5).getString("uuid", null);
                // Leave the current user out of the online list
                if (ownUuid != null && !StringUtils.isBlank(ownUuid)) {
                    Iterable iterable = (Iterable) list2;
                    ArrayList arrayList3 = new ArrayList();
                    for (Object user : iterable) {
                        // Comparison uses DelayUtils.areEqual, so a user whose id is null is kept
                        // rather than causing an exception.
                        if (!DelayUtils.areEqual(((UsuarioEnLinea) user).getId(), ownUuid)) {
                            arrayList3.add(user);
                        }
                    }
                    list2 = arrayList3;
                }
                TextView textView3 = mainActivity5.tvSinUsuarios;
                if (textView3 == null) {
                    DelayUtils.throwUninitialized("tvSinUsuarios");
                    throw null;
                }
                // The empty label is set and shown only after filtering, so a list holding just
                // the current user still reads as empty.
                textView3.setText(list2.isEmpty() ? "No hay puestos en línea por ahora" : "");
                View view3 = mainActivity5.tvSinUsuarios;
                if (view3 == null) {
                    DelayUtils.throwUninitialized("tvSinUsuarios");
                    throw null;
                }
                view3.setVisibility(list2.isEmpty() ? 0 : 8);
                for (UsuarioEnLinea usuarioEnLinea : list2) {
                    // A missing name is shown as a dash, and that dash is also what the post chip
                    // is compared against below.
                    String nombre = usuarioEnLinea.getNombre();
                    if (nombre == null) {
                        nombre = "—";
                    }
                    if (mainActivity5.viewModel == null) {
                        DelayUtils.throwUninitialized("viewModel");
                        throw null;
                    }
                    String displayRole = UserSessionViewModel.toDisplayRole(usuarioEnLinea.getRol());
                    String puesto_servicio = usuarioEnLinea.getPuesto_servicio();
                    // Each user becomes a horizontal card (orientation 0, gravity 16 centers
                    // vertically): a 12 dp round dot, then a column with the name and a row of
                    // chips. Sizes go through dpToPx so they scale with screen density.
                    LinearLayout linearLayout = new LinearLayout(mainActivity5);
                    linearLayout.setOrientation(0);
                    linearLayout.setGravity(16);
                    linearLayout.setPadding(mainActivity5.dpToPx(14), mainActivity5.dpToPx(12), mainActivity5.dpToPx(14), mainActivity5.dpToPx(12));
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(ColorLoader.getColor(mainActivity5, R.color.card_background));
                    gradientDrawable.setCornerRadius(mainActivity5.dpToPx(14));
                    gradientDrawable.setStroke(mainActivity5.dpToPx(1), ColorLoader.getColor(mainActivity5, R.color.card_stroke));
                    linearLayout.setBackground(gradientDrawable);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the card spans the list width
                    // and is as tall as its content, with 10 dp between cards.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams.bottomMargin = mainActivity5.dpToPx(10);
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setClickable(true);
                    linearLayout.setFocusable(true);
                    // Tapping a card hands that user to UserClickHandler with kind 2.
                    linearLayout.setOnClickListener(new UserClickHandler(mainActivity5, usuarioEnLinea, (byte) 2));
                    View view4 = new View(mainActivity5);
                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    // Shape 1 is OVAL, which makes the status dot a circle.
                    gradientDrawable2.setShape(1);
                    gradientDrawable2.setColor(ColorLoader.getColor(mainActivity5, R.color.success));
                    view4.setBackground(gradientDrawable2);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(mainActivity5.dpToPx(12), mainActivity5.dpToPx(12));
                    layoutParams2.setMarginEnd(mainActivity5.dpToPx(12));
                    view4.setLayoutParams(layoutParams2);
                    LinearLayout linearLayout2 = new LinearLayout(mainActivity5);
                    linearLayout2.setOrientation(1);
                    // Width 0 with weight 1 lets the text column take all the width left after the
                    // dot.
                    linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                    TextView textView4 = new TextView(mainActivity5);
                    textView4.setText(nombre);
                    textView4.setTextColor(ColorLoader.getColor(mainActivity5, R.color.text_main));
                    textView4.setTextSize(15.0f);
                    textView4.setTypeface(Typeface.DEFAULT_BOLD);
                    LinearLayout linearLayout3 = new LinearLayout(mainActivity5);
                    linearLayout3.setOrientation(0);
                    linearLayout3.setGravity(16);
                    TextView textView5 = new TextView(mainActivity5);
                    textView5.setText(displayRole);
                    textView5.setTextColor(ColorLoader.getColor(mainActivity5, R.color.on_primary_container));
                    textView5.setTextSize(11.0f);
                    // Style 1 is BOLD, applied on top of the bundled font.
                    Typeface roleTypeface = Typeface.create(FontLoader.getFont(mainActivity5, R.font.plus_jakarta_sans), 1);
                    roleTypeface.getClass();
                    textView5.setTypeface(roleTypeface);
                    textView5.setBackground(DrawableLoader.getDrawable(mainActivity5, R.drawable.bg_insignia_rol));
                    linearLayout3.addView(textView5);
                    // The post chip is skipped when it only repeats the user's name
                    boolean chipRepeatsName = false;
                    if (puesto_servicio != null && !StringUtils.isBlank(puesto_servicio)) {
                        String trimmedPuesto = StringUtils.trim(puesto_servicio).toString();
                        String trimmedNombre = StringUtils.trim(nombre).toString();
                        // Both sides are trimmed and compared ignoring case: puesto " ana "
                        // against nombre "Ana" matches, so no chip is added.
                        chipRepeatsName = trimmedPuesto != null ? trimmedPuesto.equalsIgnoreCase(trimmedNombre) : trimmedNombre == null;
                    }
                    if (!chipRepeatsName && puesto_servicio != null && !StringUtils.isBlank(puesto_servicio)) {
                        TextView textView6 = new TextView(mainActivity5);
                        textView6.setText(puesto_servicio);
                        textView6.setTextColor(ColorLoader.getColor(mainActivity5, R.color.text_sub));
                        textView6.setTextSize(11.0f);
                        textView6.setPadding(mainActivity5.dpToPx(8), mainActivity5.dpToPx(2), mainActivity5.dpToPx(8), mainActivity5.dpToPx(2));
                        textView6.setBackground(DrawableLoader.getDrawable(mainActivity5, R.drawable.bg_puesto_chip));
                        textView6.setTypeface(Typeface.DEFAULT_BOLD);
                        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams3.setMarginStart(mainActivity5.dpToPx(6));
                        linearLayout3.addView(textView6, layoutParams3);
                    }
                    // Children are attached only after the chip row is complete; the order of the
                    // addView calls sets the on-screen order, dot first, then the text column.
                    linearLayout2.addView(textView4);
                    linearLayout2.addView(linearLayout3);
                    linearLayout.addView(view4);
                    linearLayout.addView(linearLayout2);
                    ViewGroup viewGroup2 = mainActivity5.llUsuarios;
                    if (viewGroup2 == null) {
                        DelayUtils.throwUninitialized("llUsuarios");
                        throw null;
                    }
                    viewGroup2.addView(linearLayout);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                // Kind 5: the model is the users loading flag, and only the end of loading matters
                // here, when the spinner is stopped; usersRefresh may be unbound and is then
                // skipped.
                MainActivity mainActivity6 = (MainActivity) host;
                Boolean bool3 = (Boolean) model;
                int defaultPage = MainActivity.DEFAULT_PAGE;
                if (!bool3.booleanValue()) {
                    SwipeRefreshLayout swipeRefreshLayout2 = mainActivity6.usersRefresh;
                    if (swipeRefreshLayout2 != null) {
                        swipeRefreshLayout2.setRefreshing(false);
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: {
                // Kind 6: any value triggers a header refresh; the Boolean itself is not read.
                MainActivity mainActivity7 = (MainActivity) host;
                Boolean bool4 = (Boolean) model;
                int defaultPage = MainActivity.DEFAULT_PAGE;
                mainActivity7.updateUserHeader();
                return Unit.INSTANCE;
            }
            case 7: {
                // Kind 7: the model is an inbox status string. Null or blank leaves the label as
                // it was; any other text is shown upper-cased.
                MainActivity mainActivity8 = (MainActivity) host;
                String statusText = (String) model;
                int defaultPage = MainActivity.DEFAULT_PAGE;
                if (statusText != null && !StringUtils.isBlank(statusText)) {
                    TextView textView7 = mainActivity8.tvInboxVacio;
                    if (textView7 == null) {
                        DelayUtils.throwUninitialized("tvInboxVacio");
                        throw null;
                    }
                    // Locale.ROOT keeps the upper-casing the same on every device language
                    // setting.
                    String upperStatus = statusText.toUpperCase(Locale.ROOT);
                    upperStatus.getClass();
                    textView7.setText(upperStatus);
                    View view5 = mainActivity8.tvInboxVacio;
                    if (view5 == null) {
                        DelayUtils.throwUninitialized("tvInboxVacio");
                        throw null;
                    }
                    view5.setVisibility(0);
                }
                return Unit.INSTANCE;
            }
            case 8: {
                // Kind 8: the model is the inbox notification list. The steps run in order: the
                // seen marker, the unread badge, then the rows. Preferences are reached through
                // the host's pageBinder lazy value.
                MainActivity mainActivity9 = (MainActivity) host;
                LazyValue prefsProvider = mainActivity9.pageBinder;
                List<NotificacionEntrada> list3 = (List) model;
                ViewPager viewPager3 = mainActivity9.pager;
                // While the inbox tab is open, remember the newest notification id as seen
                if (viewPager3 != null) {
                    // Only when the visible tab is Bandeja does the newest id count as read.
                    Pair currentTab = (Pair) ListUtils.getOrNull(mainActivity9.tabItems, viewPager3.getCurrentItem());
                    if (currentTab != null && ((Number) currentTab.first).intValue() == R.id.navBandeja) {
                        list3.getClass();
                        Iterable iterable2 = (Iterable) list3;
                        ArrayList arrayList4 = new ArrayList();
                        // Entries without an id are dropped before the maximum is taken; for ids
                        // 4, null, 9 and 7 the maximum is 9, and an empty list or all-null ids
                        // gives null, which leaves the marker alone.
                        for (Object obj : iterable2) {
                            Integer id = ((NotificacionEntrada) obj).getId();
                            if (id != null) {
                                arrayList4.add(id);
                            }
                        }
                        Iterator idIterator = arrayList4.iterator();
                        Comparable maxId;
                        if (!idIterator.hasNext()) {
                            maxId = null;
                        } else {
                            maxId = (Comparable) idIterator.next();
                            while (idIterator.hasNext()) {
                                Comparable candidate = (Comparable) idIterator.next();
                                if (maxId.compareTo(candidate) < 0) {
                                    maxId = candidate;
                                }
                            }
                        }
                        Integer num = (Integer) maxId;
                        if (num != null) {
                            int latestId = num.intValue();
                            // The marker only ever moves up: with 12 stored, a newest id of 9
                            // writes nothing.
                            if (latestId > ((SharedPreferences) prefsProvider.getValue()).getInt("ultimo_id", 0)) {
                                ((SharedPreferences) prefsProvider.getValue()).edit().putInt("ultimo_id", latestId).apply();
                            }
                        }
                    }
                }
                list3.getClass();
                // Read after the update above, so opening the inbox clears its badge on this same
                // delivery.
                int lastSeenId = ((SharedPreferences) prefsProvider.getValue()).getInt("ultimo_id", 0);
                Iterable iterable3 = (Iterable) list3;
                int unreadCount = 0;
                if (!(iterable3 instanceof Collection) || !((Collection) iterable3).isEmpty()) {
                    Iterator entryIterator = iterable3.iterator();
                    while (true) {
                        if (entryIterator.hasNext()) {
                            Integer id2 = ((NotificacionEntrada) entryIterator.next()).getId();
                            // An entry counts as unread when its id is above the marker; a null id
                            // is treated as 0. With the marker at 7 and ids 5, 8 and 10, the count
                            // is 2.
                            if ((id2 != null ? id2.intValue() : 0) > lastSeenId && ++unreadCount < 0) {
                                throw new ArithmeticException("Count overflow has happened.");
                            }
                        } else {
                            break;
                        }
                    }
                }
                // As with the alerts badge, painting errors are logged under their own tag and do
                // not stop the rows below from being built.
                try {
                    BottomNavigationView bottomNavigationView4 = mainActivity9.bottomNav;
                    if (bottomNavigationView4 == null) {
                        DelayUtils.throwUninitialized("bottomNav");
                        throw null;
                    }
                    MenuItem findItem2 = bottomNavigationView4.getMenu().findItem(R.id.navBandeja);
                    if (findItem2 != null && findItem2.isVisible()) {
                        BottomNavigationView bottomNavigationView5 = mainActivity9.bottomNav;
                        if (bottomNavigationView5 == null) {
                            DelayUtils.throwUninitialized("bottomNav");
                            throw null;
                        }
                        BadgeDrawable badge2 = bottomNavigationView5.getOrCreateBadge(R.id.navBandeja);
                        int badgeColor2 = ColorLoader.getColor(mainActivity9, R.color.primary);
                        badge2.setBackgroundColor(badgeColor2);
                        int showBadge2 = unreadCount > 0 ? 1 : 0;
                        badge2.setVisible(showBadge2 == 1);
                        if (unreadCount > 0) {
                            badge2.setNumber(unreadCount);
                        }
                    } else {
                        BottomNavigationView bottomNavigationView6 = mainActivity9.bottomNav;
                        if (bottomNavigationView6 == null) {
                            DelayUtils.throwUninitialized("bottomNav");
                            throw null;
                        }
                        bottomNavigationView6.removeBadge(R.id.navBandeja);
                    }
                } catch (Exception e) {
                    Log.w("BANDEJA", "no se pudo pintar el contador: " + e.getMessage());
                }
                ViewGroup viewGroup3 = mainActivity9.llInbox;
                if (viewGroup3 == null) {
                    DelayUtils.throwUninitialized("llInbox");
                    throw null;
                }
                // Rows are rebuilt from scratch for every list, in list order.
                viewGroup3.removeAllViews();
                // An empty list shows the no-notifications text; otherwise the label is hidden (8
                // is GONE) so it takes no space above the rows.
                if (list3.isEmpty()) {
                    TextView textView8 = mainActivity9.tvInboxVacio;
                    if (textView8 == null) {
                        DelayUtils.throwUninitialized("tvInboxVacio");
                        throw null;
                    }
                    textView8.setText("NO TIENES NOTIFICACIONES POR AHORA");
                    View view6 = mainActivity9.tvInboxVacio;
                    if (view6 == null) {
                        DelayUtils.throwUninitialized("tvInboxVacio");
                        throw null;
                    }
                    view6.setVisibility(0);
                } else {
                    View view7 = mainActivity9.tvInboxVacio;
                    if (view7 == null) {
                        DelayUtils.throwUninitialized("tvInboxVacio");
                        throw null;
                    }
                    view7.setVisibility(8);
                    for (NotificacionEntrada notificacionEntrada : list3) {
                        // Each entry becomes a card with a 5 dp colored stripe on its start side
                        // and a padded column holding the header row, the message and the sender
                        // line.
                        LinearLayout linearLayout4 = new LinearLayout(mainActivity9);
                        linearLayout4.setOrientation(0);
                        GradientDrawable gradientDrawable3 = new GradientDrawable();
                        gradientDrawable3.setColor(ColorLoader.getColor(mainActivity9, R.color.card_background));
                        gradientDrawable3.setCornerRadius(mainActivity9.dpToPx(14));
                        gradientDrawable3.setStroke(mainActivity9.dpToPx(1), ColorLoader.getColor(mainActivity9, R.color.card_stroke));
                        linearLayout4.setBackground(gradientDrawable3);
                        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
                        layoutParams4.bottomMargin = mainActivity9.dpToPx(10);
                        linearLayout4.setLayoutParams(layoutParams4);
                        View view8 = new View(mainActivity9);
                        // A missing tipo is treated as ALERTA here, for the chip text and for the
                        // chip color below, so the three uses agree.
                        String tipo = notificacionEntrada.getTipo();
                        if (tipo == null) {
                            tipo = "ALERTA";
                        }
                        int tipoColor = mainActivity9.colorForTipo(tipo);
                        float cornerRadius = mainActivity9.dpToPx(14);
                        GradientDrawable gradientDrawable4 = new GradientDrawable();
                        gradientDrawable4.setColor(tipoColor);
                        // The eight values are x and y radii for the top-left, top-right,
                        // bottom-right and bottom-left corners, so only the start-side corners are
                        // rounded to match the card edge.
                        gradientDrawable4.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f, cornerRadius, cornerRadius});
                        view8.setBackground(gradientDrawable4);
                        view8.setLayoutParams(new LinearLayout.LayoutParams(mainActivity9.dpToPx(5), -1));
                        LinearLayout linearLayout5 = new LinearLayout(mainActivity9);
                        linearLayout5.setOrientation(1);
                        linearLayout5.setPadding(mainActivity9.dpToPx(14), mainActivity9.dpToPx(12), mainActivity9.dpToPx(14), mainActivity9.dpToPx(12));
                        linearLayout5.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                        linearLayout4.addView(view8);
                        linearLayout4.addView(linearLayout5);
                        LinearLayout linearLayout6 = new LinearLayout(mainActivity9);
                        linearLayout6.setOrientation(0);
                        linearLayout6.setGravity(16);
                        TextView textView9 = new TextView(mainActivity9);
                        String tipo2 = notificacionEntrada.getTipo();
                        if (tipo2 == null) {
                            tipo2 = "ALERTA";
                        }
                        // The chip shows the first three characters of the type: ALERTA becomes
                        // ALE.
                        textView9.setText(StringUtils.take(3, tipo2));
                        // -1 is the ARGB color 0xFFFFFFFF, opaque white, and gravity 17 centers
                        // the chip text.
                        textView9.setTextColor(-1);
                        textView9.setTextSize(10.0f);
                        Typeface tipoTypeface = Typeface.create(FontLoader.getFont(mainActivity9, R.font.plus_jakarta_sans), 1);
                        tipoTypeface.getClass();
                        textView9.setTypeface(tipoTypeface);
                        textView9.setGravity(17);
                        textView9.setPadding(mainActivity9.dpToPx(9), mainActivity9.dpToPx(4), mainActivity9.dpToPx(9), mainActivity9.dpToPx(4));
                        String tipo3 = notificacionEntrada.getTipo();
                        GradientDrawable gradientDrawable5 = new GradientDrawable();
                        if (tipo3 == null) {
                            tipo3 = "ALERTA";
                        }
                        gradientDrawable5.setColor(mainActivity9.colorForTipo(tipo3));
                        gradientDrawable5.setCornerRadius(mainActivity9.dpToPx(8));
                        textView9.setBackground(gradientDrawable5);
                        TextView textView10 = new TextView(mainActivity9);
                        String titulo = notificacionEntrada.getTitulo();
                        if (titulo == null) {
                            titulo = "Central de Monitoreo";
                        }
                        textView10.setText(titulo);
                        textView10.setTextColor(ColorLoader.getColor(mainActivity9, R.color.text_main));
                        textView10.setTextSize(14.0f);
                        Typeface tituloTypeface = Typeface.create(FontLoader.getFont(mainActivity9, R.font.plus_jakarta_sans), 1);
                        tituloTypeface.getClass();
                        textView10.setTypeface(tituloTypeface);
                        // Width 0 with weight 1 lets the title fill the header row after the chip,
                        // 8 dp from it.
                        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(0, -2, 1.0f);
                        layoutParams5.setMarginStart(mainActivity9.dpToPx(8));
                        textView10.setLayoutParams(layoutParams5);
                        linearLayout6.addView(textView9);
                        linearLayout6.addView(textView10);
                        linearLayout5.addView(linearLayout6);
                        TextView textView11 = new TextView(mainActivity9);
                        String mensaje = notificacionEntrada.getMensaje();
                        if (mensaje == null) {
                            mensaje = "";
                        }
                        textView11.setText(mensaje);
                        textView11.setTextColor(ColorLoader.getColor(mainActivity9, R.color.text_sub));
                        textView11.setTextSize(13.0f);
                        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, -2);
                        layoutParams6.topMargin = mainActivity9.dpToPx(4);
                        linearLayout5.addView(textView11, layoutParams6);
                        TextView textView12 = new TextView(mainActivity9);
                        String de = notificacionEntrada.getDe();
                        if (de == null) {
                            de = "—";
                        }
                        String timestamp = notificacionEntrada.getTimestamp();
                        // Gives De sender · formatted time; with no timestamp the separator and
                        // time are left out.
                        textView12.setText("De " + de + (timestamp != null ? " · ".concat(MainActivity.formatTimestamp(timestamp)) : ""));
                        textView12.setTextColor(ColorLoader.getColor(mainActivity9, R.color.text_sub));
                        textView12.setTextSize(11.0f);
                        Typeface monoTypeface = FontLoader.getFont(mainActivity9, R.font.jetbrains_mono);
                        // If the bundled mono font cannot be loaded, the platform monospace face
                        // is used instead.
                        if (monoTypeface == null) {
                            monoTypeface = Typeface.MONOSPACE;
                            monoTypeface.getClass();
                        }
                        textView12.setTypeface(monoTypeface);
                        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, -2);
                        layoutParams7.topMargin = mainActivity9.dpToPx(6);
                        linearLayout5.addView(textView12, layoutParams7);
                        ViewGroup viewGroup4 = mainActivity9.llInbox;
                        if (viewGroup4 == null) {
                            DelayUtils.throwUninitialized("llInbox");
                            throw null;
                        }
                        viewGroup4.addView(linearLayout4);
                    }
                }
                return Unit.INSTANCE;
            }
            case 9: {
                // Kind 9: the model is the result of sending a panic or alert. All three send
                // buttons are re-enabled first, whichever way the send went.
                MainActivity mainActivity10 = (MainActivity) host;
                UiMessage msg3 = (UiMessage) model;
                PanicHoldView panicHoldView = mainActivity10.btnPanico;
                if (panicHoldView == null) {
                    DelayUtils.throwUninitialized("btnPanico");
                    throw null;
                }
                panicHoldView.setEnabled(true);
                View view9 = mainActivity10.btnAlerta;
                if (view9 == null) {
                    DelayUtils.throwUninitialized("btnAlerta");
                    throw null;
                }
                view9.setEnabled(true);
                View view10 = mainActivity10.btnUbicacion;
                if (view10 == null) {
                    DelayUtils.throwUninitialized("btnUbicacion");
                    throw null;
                }
                view10.setEnabled(true);
                boolean success = msg3.success;
                String message = msg3.message;
                if (success) {
                    Toast.makeText(mainActivity10, message, 0).show();
                } else {
                    // A failed send gets a dialog that stays until OK is pressed, where a success
                    // only gets a short toast.
                    AlertDialogBuilder builder = new AlertDialogBuilder(mainActivity10);
                    AlertParams alertParams = builder.params;
                    alertParams.title = "Error al enviar alerta";
                    alertParams.message = message;
                    builder.setPositiveButton("OK", null);
                    builder.show();
                }
                return Unit.INSTANCE;
            }
            case 10: {
                // Kind 10: the model is the result of sending a written alert to the central. The
                // button is re-enabled and its label restored before the outcome is shown.
                MainActivity mainActivity11 = (MainActivity) host;
                UiMessage msg4 = (UiMessage) model;
                View button = mainActivity11.btnEnviarAlertar;
                if (button == null) {
                    DelayUtils.throwUninitialized("btnEnviarAlertar");
                    throw null;
                }
                button.setEnabled(true);
                TextView button2 = mainActivity11.btnEnviarAlertar;
                if (button2 == null) {
                    DelayUtils.throwUninitialized("btnEnviarAlertar");
                    throw null;
                }
                button2.setText("Enviar a la central");
                boolean success = msg4.success;
                String message = msg4.message;
                if (success) {
                    Toast.makeText(mainActivity11, message, 0).show();
                    EditText editText = mainActivity11.etMensajeAlertar;
                    if (editText == null) {
                        DelayUtils.throwUninitialized("etMensajeAlertar");
                        throw null;
                    }
                    // The message is cleared only on success, so a failed send keeps the text for
                    // another try; updateSendButton runs after the clear so it sees the empty
                    // field.
                    editText.getText().clear();
                    mainActivity11.updateSendButton();
                } else {
                    Toast.makeText(mainActivity11, message, 1).show();
                }
                return Unit.INSTANCE;
            }
            case 11:
                return updateAlertBadge(model);
            case 12: {
                // Kind 12: the model is the alerts loading flag, copied to cargandoAlertas before
                // any view is touched.
                MainActivity mainActivity12 = (MainActivity) host;
                Boolean bool5 = (Boolean) model;
                int defaultPage = MainActivity.DEFAULT_PAGE;
                bool5.getClass();
                mainActivity12.cargandoAlertas = bool5.booleanValue();
                if (bool5.booleanValue()) {
                    TextView textView13 = mainActivity12.tvAlertasEstado;
                    // tvAlertasEstado may be unbound; then the status text is skipped and the flag
                    // is still recorded.
                    if (textView13 != null) {
                        textView13.setText("Actualizando...");
                    }
                }
                if (!bool5.booleanValue()) {
                    // The list arrives before the end of loading: an empty one is redrawn so it no longer reads "CARGANDO…".
                    if (mainActivity12.alertItems.isEmpty()) mainActivity12.renderAlerts();
                    SwipeRefreshLayout swipeRefreshLayout3 = mainActivity12.alertsRefresh;
                    if (swipeRefreshLayout3 != null) {
                        swipeRefreshLayout3.setRefreshing(false);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // Any kind outside 0 to 12 lands here: the host is the map screen and the model is
                // the device location, where null is ignored.
                MapaAlertaActivity mapaAlertaActivity = (MapaAlertaActivity) host;
                Location latLng = (Location) model;
                Unit unit = Unit.INSTANCE;
                if (latLng != null) {
                    WebView webView = mapaAlertaActivity.webView;
                    // With no WebView nothing is done, including the footer update below.
                    if (webView != null) {
                        // Latitude, longitude and accuracy are joined into a JavaScript call with
                        // Java's default number formatting, which always uses a dot as the decimal
                        // mark.
                        webView.evaluateJavascript("window.setYo(" + latLng.getLatitude() + "," + latLng.getLongitude() + "," + latLng.getAccuracy() + ")", null);
                        double latitude = latLng.getLatitude();
                        double longitude = latLng.getLongitude();
                        String strDistanciaYDireccionDesde = null;
                        // Without valid alert coordinates the extra text stays null, which clears
                        // any earlier distance from the footer.
                        if (mapaAlertaActivity.hasValidCoordinates()) {
                            try {
                                float[] results = new float[3];
                                // distanceBetween writes the distance in metres to results[0], the
                                // initial bearing to results[1] and the final bearing to
                                // results[2]. The direction is the initial bearing, the way to
                                // head from here. Bearings range from -180 to 180 degrees, which is
                                // why the sector step adds 360 before taking the modulus.
                                Location.distanceBetween(latitude, longitude, mapaAlertaActivity.latitude, mapaAlertaActivity.longitude, results);
                                float distance = results[0];
                                float bearing = results[1];
                                // Under 1000 m the distance is whole metres, e.g. 437.6 gives 438
                                // m; from 1000 m on it is kilometres with one decimal, e.g. 1234
                                // gives 1.2 km. Locale.US keeps the decimal point as a dot.
                                String distanceText = distance < 1000.0f ? String.valueOf(Math.round(distance)) + " m" : String.format(Locale.US, "%.1f km", Arrays.copyOf(new Object[]{Double.valueOf(((double) distance) / 1000.0d)}, 1));
                                String[] directions = {"N", "NE", "E", "SE", "S", "SO", "O", "NO"};
                                // Round the bearing to the nearest of the eight compass points
                                int sector = (int) ((((bearing % 360.0f) + 360.0f) % 360.0f) / 45.0d + 0.5d) % 8;
                                strDistanciaYDireccionDesde = "a " + distanceText + " al " + directions[sector];
                            } catch (Exception e) {
                                strDistanciaYDireccionDesde = null;
                            }
                        }
                        mapaAlertaActivity.footerExtra = strDistanciaYDireccionDesde;
                        // The footer is redrawn with the new extra text; siguiendo is passed only
                        // while the map is following the user.
                        mapaAlertaActivity.updateFooter(mapaAlertaActivity.following ? "siguiendo" : null);
                    }
                }
                return unit;
            }
        }
    }
}
