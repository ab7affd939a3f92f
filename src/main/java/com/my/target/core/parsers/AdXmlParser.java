/*
 * Parses an XML ad response into video promo banners and attaches them to an AdResponse. When the
 * response holds no deliverable banners but names a section, it instead adds a child AdConfig to
 * the provider config so that section can be requested next. A private instance walks the document
 * with an XmlPullParser through nested methods that mostly share one pattern: require the
 * element's start tag, loop over child start tags, handle known children, skip the rest, and
 * require the matching end tag. Parsing fills the instance's banners, extras, sectionName and url.
 * The static parse then turns each banner's raw event and tracker pairs into Stat objects and
 * hands the results to fillBanners or to the child config.
 */
package com.my.target.core.parsers;

import android.text.TextUtils;
import android.util.Pair;
import android.util.Xml;

import com.my.target.Tracer;
import com.my.target.core.enums.ModelType;
import com.my.target.core.enums.SectionName;
import com.my.target.core.factories.BannerFactory;
import com.my.target.core.factories.SectionFactory;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.ProgressStat;
import com.my.target.core.models.AdResponse;
import com.my.target.core.models.Stat;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.PromoBanner;
import com.my.target.core.models.sections.GroupSection;
import com.my.target.core.models.sections.ContainerSection;
import com.my.target.nativeads.models.VideoData;

import decoder.StringDecoder;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each instance serves one document: parse creates it, fills its lists while walking the XML, then
 * reads them back, so no state carries over between calls.
 */
public class AdXmlParser {

  /**
   * Set by parseBanner once any banner gets a non-empty video list; parse reads it as a
   * document-wide switch that turns on filtering for every banner.
   */
  public boolean hasVideo;
  public String sectionName;
  public ArrayList<ParsedBanner> banners;
  /**
   * Its suffix is overwritten with the current banner id in parseBanners, so error reports made
   * while that banner is parsed carry its id.
   */
  private final ErrorReporter.ParseContext context;
  /**
   * Receives the stats of banners that have no id; assigned in parse rather than in the
   * constructor, so it is null until parse sets it.
   */
  private ArrayList<Stat> orphanStats;
  /**
   * Non-empty texts gathered from info elements; they later become service stats on the child
   * config or stats on the section.
   */
  private ArrayList<String> extras;
  private ArrayList<PromoBanner> resultBanners;
  /**
   * Set only by parseDecodedUrl after URL-decoding; when it stays empty, parse falls back to the
   * provider config's url.
   */
  private String url;

  private AdXmlParser(ErrorReporter.ParseContext context) {
    this.context = context;
    extras = new ArrayList<String>();
    banners = new ArrayList<ParsedBanner>();
    resultBanners = new ArrayList<PromoBanner>();
  }

  /**
   * Trims the response and accepts either of two prefixes, a cheap test made before a full parse;
   * a null response throws NullPointerException from trim.
   */
  public static boolean startsWithTag(String response) {
    String resp = response.trim();
    return resp.startsWith(StringDecoder.decode(""))
        || resp.startsWith(StringDecoder.decode(""));
  }

  /**
   * Requires a non-null container. Parsing fills the instance, banners are filtered and converted,
   * and then either fillBanners runs or a child config is added. With a null providerConfig, only
   * the video section is created.
   */
  public static void parse(String doc, AdResponse container, AdConfig providerConfig,
      ErrorReporter.ParseContext context) throws ParseException {

    AdXmlParser parser = new AdXmlParser(context);
    // The only place orphanStats is initialised, so the conversion loop below can add to it.
    parser.orphanStats = new ArrayList<Stat>();

    // Pull-parser, I/O and IllegalStateException failures (the last thrown by skip) are rethrown
    // as ParseException; ParseException raised inside the walk passes through unchanged.
    try {
      parser.parseDocument(doc);
    } catch (XmlPullParserException e) {
      throw parser.new ParseException(e.getMessage());
    } catch (IOException e) {
      throw parser.new ParseException(e.getMessage());
    } catch (IllegalStateException e) {
      throw parser.new ParseException(e.getMessage());
    }

    for (Iterator<ParsedBanner> iterator = parser.banners.iterator(); iterator.hasNext(); ) {
      ParsedBanner banner = iterator.next();

      // Because hasVideo covers the whole document, one banner with videos makes every banner
      // lacking an id or videos get dropped here. Without any video, all banners go on to
      // conversion.
      if (parser.hasVideo) {
        if (TextUtils.isEmpty(banner.getBanner().getId())) {
          iterator.remove();
          continue;
        }

        if (banner.getBanner().getVideos().isEmpty()) {
          iterator.remove();
          continue;
        }
      }

      ArrayList<Stat> stats = new ArrayList<Stat>();

      // Each tracker pair is (time text, url) and becomes a ProgressStat at that time point
      // through createStat.
      for (Pair<String, String> tracker : banner.trackers) {
        stats.add(parser.createStat(tracker.first, tracker.second));
      }

      // Event names are matched case-insensitively against known names. Each match yields a Stat
      // of a set type, and four of them yield ProgressStats at 25, 50, 75 and 100 percent. Two
      // names yield nothing, and unknown names are dropped.
      for (Pair<String, String> event : banner.events) {
        Stat stat = null;
        String name = event.first;
        String url = event.second;

        if (StringDecoder.decode("").equalsIgnoreCase(name)) {
          stat = new Stat(StringDecoder.decode(""), url);
        } else if (StringDecoder.decode("")
            .equalsIgnoreCase(name)) {
          ProgressStat progressStat = new ProgressStat(StringDecoder.decode(""), url);
          // Stores only a percentage; no time point is set for this stat here.
          progressStat.setPercentage(25);
          stat = progressStat;
        } else if (StringDecoder.decode("").equalsIgnoreCase(name)) {
          ProgressStat progressStat = new ProgressStat(StringDecoder.decode(""), url);
          progressStat.setPercentage(50);
          stat = progressStat;
        } else if (StringDecoder.decode("")
            .equalsIgnoreCase(name)) {
          ProgressStat progressStat = new ProgressStat(StringDecoder.decode(""), url);
          progressStat.setPercentage(75);
          stat = progressStat;
        } else if (StringDecoder.decode("").equalsIgnoreCase(name)) {
          ProgressStat progressStat = new ProgressStat(StringDecoder.decode(""), url);
          progressStat.setPercentage(100);
          stat = progressStat;
        } else if (StringDecoder.decode("")
            .equalsIgnoreCase(name)) {
          stat = new Stat(StringDecoder.decode(""), url);
        } else if (StringDecoder.decode("").equalsIgnoreCase(name)
            || StringDecoder.decode("").equalsIgnoreCase(name)) {
          // these events produce no stat
        } else if (StringDecoder.decode("").equalsIgnoreCase(name)) {
          stat = new Stat(StringDecoder.decode(""), url);
        } else if (StringDecoder.decode("").equalsIgnoreCase(name)) {
          stat = new Stat(StringDecoder.decode(""), url);
        } else if (StringDecoder.decode("")
            .equalsIgnoreCase(name)) {
          stat = new Stat(StringDecoder.decode(""), url);
        } else if (StringDecoder.decode("")
            .equalsIgnoreCase(name)) {
          stat = new Stat(StringDecoder.decode(""), url);
        } else if (StringDecoder.decode("").equalsIgnoreCase(name)) {
          stat = new Stat(StringDecoder.decode(""), url);
        } else if (StringDecoder.decode("").equalsIgnoreCase(name)) {
          stat = new Stat(StringDecoder.decode(""), url);
        } else if (StringDecoder.decode("")
            .equalsIgnoreCase(name)) {
          stat = new Stat(StringDecoder.decode(""), url);
        }

        if (stat != null) {
          stats.add(stat);
        }
      }

      // A banner with an id gets its close settings and stats. A banner without one gives its
      // stats to orphanStats, which parse later copies into the child config.
      if (!TextUtils.isEmpty(banner.getBanner().getId())) {
        PromoBanner bnr = banner.getBanner();
        // An absolute point takes precedence over a percent. For example, with percent 30 and
        // duration 20 s, the delay is 30 * (20 / 100) = 6 s. With a zero duration, a percent gives
        // a zero delay.
        if (banner.point > 0 || banner.percent > 0) {
          bnr.setAllowClose(true);
          if (banner.point > 0) {
            bnr.setAllowCloseDelay(banner.point);
          } else {
            bnr.setAllowCloseDelay(banner.percent * (bnr.getDuration() / 100f));
          }
        }
        bnr.addStats(stats);
        // Only banners with a positive duration and at least one video are delivered; others keep
        // their stats but go nowhere.
        if (banner.getBanner().getDuration() > 0 && !banner.getBanner().getVideos().isEmpty()) {
          parser.resultBanners.add(banner.getBanner());
        }
      } else {
        parser.orphanStats.addAll(stats);
      }
    }

    String sectionName = parser.sectionName;
    ArrayList<PromoBanner> resultBanners = parser.resultBanners;
    ArrayList<String> extras = parser.extras;
    ArrayList<Stat> orphanStats = parser.orphanStats;

    String url = parser.url;
    // The document's own url wins, and the provider config's url is used only when the document
    // gave none.
    if (providerConfig != null && TextUtils.isEmpty(url)) {
      url = providerConfig.getUrl();
    }

    ContainerSection containerSection = null;
    // Reuses the container's video section, or creates one with id -1 and adds it so later parses
    // find it; fillBanners depends on this section existing.
    if (container.findSection(ModelType.VIDEO_SECTION) != null) {
      containerSection = (ContainerSection) container.findSection(ModelType.VIDEO_SECTION);
    } else {
      containerSection = (ContainerSection) SectionFactory.createSection(ModelType.VIDEO_SECTION, -1);
      container.addSection(containerSection);
    }

    if (containerSection == null || providerConfig == null) {
      return;
    }
    // Either the banners are delivered, or the named section becomes a child request; with no
    // banners and no section name, nothing more happens.
    if (!resultBanners.isEmpty()) {
      AdXmlParser.fillBanners(container, providerConfig, resultBanners, url, extras);
    } else {
      if (TextUtils.isEmpty(sectionName)) {
        return;
      }
      // Caps chained child requests at depth 5 and logs the provider url instead of adding another
      // child.
      if (providerConfig.getDepth() >= 5) {
        Tracer.d(StringDecoder.decode("") + providerConfig.getUrl());
        return;
      }

      AdConfig childConfig = null;

      if (!TextUtils.isEmpty(sectionName)) {
        // The child is keyed by the section name read from the document but keeps the parent's own
        // section name and the resolved url. Stats are added in order: orphan stats first, then
        // the parent's stats. Service stats come next: the parent's, then one per extra.
        childConfig = new AdConfig(sectionName);
        childConfig.setSectionName(providerConfig.getSectionName());
        childConfig.setUrl(url);
        for (Stat stat : orphanStats) {
          childConfig.addStat(stat);
        }
        for (Stat stat : providerConfig.getStats()) {
          childConfig.addStat(stat);
        }
        for (Stat stat : providerConfig.getServiceStats()) {
          childConfig.addServiceStat(stat);
        }
        for (String extra : extras) {
          childConfig.addServiceStat(new Stat(StringDecoder.decode(""), extra));
        }
        providerConfig.addChild(childConfig);
      } else {
        Tracer.d(StringDecoder.decode(""));
      }
    }
  }

  /**
   * Requires the container to hold a video section, which parse ensures. Banners go to the child
   * group named by the provider's section name, or to the default name when that is empty.
   */
  private static void fillBanners(AdResponse container, AdConfig providerConfig,
      ArrayList<PromoBanner> banners, String url, ArrayList<String> extras) {
    int len = banners.size();
    String sectionName = providerConfig.getSectionName();
    sectionName = TextUtils.isEmpty(sectionName) ? SectionName.DEFAULT.toString() : sectionName;
    GroupSection section = ((ContainerSection) container.findSection(ModelType.VIDEO_SECTION))
        .getChildSection(sectionName);

    // Extras from the document become stats on the target section.
    for (String extra : extras) {
      section.addStat(new Stat(StringDecoder.decode(""), extra));
    }

    for (int i = 0; i < len; i++) {
      PromoBanner bnr = banners.get(i);
      // Close settings from the document take precedence; section settings apply only to banners
      // whose own settings did not allow closing.
      if (!bnr.isAllowClose()) {
        bnr.setAllowClose(section.getSettings().isAllowClose());
        bnr.setAllowCloseDelay(section.getSettings().getAllowCloseDelay());
      }

      // The same provider stats list is used for every banner. Each progress stat of the matching
      // type with a positive percentage gets its point from this banner's duration; for example,
      // duration 30 s at 50 percent gives point 15 s. Stats of that type must be ProgressStat
      // instances for the cast to hold.
      ArrayList<Stat> slotStats = providerConfig.getStats();
      float duration = bnr.getDuration();
      for (Stat stat : slotStats) {
        if (StringDecoder.decode("").equals(stat.getType())) {
          float percentage = ((ProgressStat) stat).getPercentage();
          if (percentage > 0) {
            ((ProgressStat) stat).setPoint((float) (duration / 100d * percentage));
          }
        }
      }

      bnr.setUrl(url);
      bnr.addStats(slotStats);
    }

    // Inserting at indexes 0 to n-1 puts the banners at the head of the section in their parsed
    // order; otherwise they are appended.
    if (banners.size() > 0 && providerConfig.shouldPrependBanners()) {
      for (int i = 0; i < banners.size(); i++) {
        section.insertBanner(i, banners.get(i));
      }
    } else {
      for (Banner bnr : banners) {
        section.addBanner(bnr);
      }
    }
  }

  /**
   * nextTag moves to the root start tag and throws XmlPullParserException when the first
   * non-whitespace content is not a tag. When the root name does not match, only a log line is
   * written and the instance stays empty, so parse delivers nothing.
   */
  private void parseDocument(String doc)
      throws XmlPullParserException, IOException, ParseException {
    XmlPullParser parser = Xml.newPullParser();
    parser.setFeature(StringDecoder.decode(""), false);
    parser.setInput(new StringReader(doc));
    parser.nextTag();

    if (XmlPullParser.START_TAG == parser.getEventType() && StringDecoder.decode("").equals(parser
      .getName())) {
      parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(""));
      // The loop ends when nextTag returns the root's END_TAG, so the event-type check inside
      // always holds.
      while (parser.nextTag() == XmlPullParser.START_TAG) {
        if (parser.getEventType() == XmlPullParser.START_TAG) {
          String name = parser.getName();
          if (name.equals(StringDecoder.decode("")
          )) {
            parseSection(parser);
          } else {
            skip(parser);
          }
        }
      }
      parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
    } else {
      Tracer.d(StringDecoder.decode(""));
    }
  }

  /**
   * A section has two kinds of handled child: one whose own children are read here, and one
   * delegated to parseInfo. Both read extras, banners and url in the same way.
   */
  private void parseSection(XmlPullParser parser)
      throws IOException, XmlPullParserException, ParseException {
    parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(""));
    while (parser.nextTag() == XmlPullParser.START_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }

      String name = parser.getName();

      if (name.equals(StringDecoder.decode(""))) {
        Tracer.d(StringDecoder.decode(""));
        parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(""));

        while (parser.nextTag() == XmlPullParser.START_TAG) {
          if (parser.getEventType() != XmlPullParser.START_TAG) {
            continue;
          }

          String childName = parser.getName();
          // The two requires around readText check that the element held only text; empty texts
          // are not stored.
          if (childName != null && childName.equals(StringDecoder.decode(""))) {
            parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode
              (""));
            String info = readText(parser);
            if (!TextUtils.isEmpty(info)) {
              this.extras.add(info);
              Tracer.d(StringDecoder.decode("") + info);
            }
            parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode
              (""));
          } else if (childName != null && childName.equals(StringDecoder.decode
            (""))) {
            parseBanners(parser);
          } else if (childName != null && childName.equals(StringDecoder.decode
            (""))) {
            parseDecodedUrl(parser);
          } else {
            skip(parser);
          }
        }
        parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
      } else if (name.equals(StringDecoder.decode(""))) {
        Tracer.d(StringDecoder.decode(""));
        parseInfo(parser);
      } else {
        skip(parser);
      }
    }
    parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
  }

  /**
   * Like the nested branch of parseSection, but it also reads the section name, the only place
   * sectionName is set. If that element repeats, the last value wins.
   */
  private void parseInfo(XmlPullParser parser)
      throws IOException, XmlPullParserException, ParseException {
    parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(""));

    while (parser.nextTag() == XmlPullParser.START_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }

      String name = parser.getName();
      if (name != null && name.equals(StringDecoder.decode(""))) {
        parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(""));
        String info = readText(parser);
        if (!TextUtils.isEmpty(info)) {
          this.extras.add(info);
          Tracer.d(StringDecoder.decode("") + info);
        }
        parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
      } else if (name != null && name.equals(StringDecoder.decode(""))) {
        parseBanners(parser);
      } else if (name != null && name.equals(StringDecoder.decode(""))) {
        parseDecodedUrl(parser);
      } else if (name != null && name.equals(StringDecoder.decode("")
      )) {
        parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(""));
        String text = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
        this.sectionName = text;
      } else {
        skip(parser);
      }
    }
    parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
  }

  /**
   * Reads a single text node and then steps onto the end tag. An empty element leaves the parser
   * on its END_TAG with the fallback value. An element holding a child element leaves the parser
   * on that child's start tag, so the caller's end-tag require fails. The result is always
   * trimmed.
   */
  private static String readText(XmlPullParser parser)
      throws IOException, XmlPullParserException {
    String result = StringDecoder.decode("");
    if (parser.next() == XmlPullParser.TEXT) {
      result = parser.getText();
      parser.nextTag();
    } else {
      Tracer.d(StringDecoder.decode("") + parser.getName());
    }
    return result.trim();
  }

  /**
   * Each outer element supplies an id attribute, and every inner element of the expected name
   * becomes its own ParsedBanner with that id, so several banners may share one id.
   */
  private void parseBanners(XmlPullParser parser)
      throws IOException, XmlPullParserException, ParseException {
    parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(""));
    while (parser.nextTag() == XmlPullParser.START_TAG) {
      if (parser.getEventType() == XmlPullParser.START_TAG) {
        String name = parser.getName();
        if (name != null && name.equals(StringDecoder.decode(""))) {

          String id = parser.getAttributeValue(null, StringDecoder.decode(""));
          parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(""));
          while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
              String childName = parser.getName();
              if (childName != null && childName.equals(StringDecoder.decode(""))) {
                ParsedBanner bnr = new ParsedBanner();
                bnr.getBanner().setId(id);
                context.suffix = StringDecoder.decode("") + id;
                String durVal = parser.getAttributeValue(null, StringDecoder.decode(""));
                // With one marker in the attribute, the text before its last character is parsed
                // as an integer percent, and a malformed value leaves percent at 0. With the other
                // marker, it is parsed as a time in seconds.
                if (durVal != null && durVal.contains(StringDecoder.decode(""))) {
                  try {
                    bnr.percent = Integer.parseInt(durVal.substring(0, durVal.length() - 1));
                    Tracer.d(StringDecoder.decode("") + bnr.percent + StringDecoder.decode(""));
                  } catch (NumberFormatException e) {
                    // a malformed percentage gives no close delay of its own
                  }
                } else if (durVal != null && durVal.contains(StringDecoder.decode(""))) {
                  try {
                    bnr.point = parseTime(durVal);
                  } catch (NumberFormatException e) {
                    ErrorReporter.reportError(StringDecoder.decode("") + durVal + StringDecoder.decode(""),
                        context, StringDecoder.decode(""));
                  }
                }

                parseBanner(parser, bnr);

                // A banner without a positive duration is reported but still stored; parse later
                // keeps it out of the delivered banners.
                if (bnr.getBanner().getDuration() <= 0) {
                  ErrorReporter.reportError(StringDecoder.decode(""), context, StringDecoder.decode(""));
                }

                banners.add(bnr);
              } else {
                skip(parser);
              }
            }
          }
          parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
        } else {
          skip(parser);
        }
      }
    }
    parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
  }

  /**
   * Handles only child elements of the expected name whose name attribute is in VALUE_NAMES. With
   * a single entry there, each such element is either read or skipped once. The url value is
   * percent-decoded with the named charset, so "a%20b" becomes "a b" and "+" becomes a space.
   */
  private void parseDecodedUrl(XmlPullParser parser) throws IOException,
      XmlPullParserException, ParseException {
    parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(""));
    while (parser.nextTag() == XmlPullParser.START_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }

      String name = parser.getName();
      if (name != null && name.equals(StringDecoder.decode(""))) {
        String val = parser.getAttributeValue(null, StringDecoder.decode(""));
        for (String value : VALUE_NAMES) {
          if (value.equals(val)) {
            parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(""));
            if (StringDecoder.decode("").equals(val)) {
              String text = readText(parser);
              try {
                url = URLDecoder.decode(text, StringDecoder.decode(""));
                Tracer.d(StringDecoder.decode("") + url);
              } catch (UnsupportedEncodingException e) {
                ErrorReporter.reportError(StringDecoder.decode("") + text + StringDecoder.decode(""),
                    context, StringDecoder.decode
                  (""));
              }

              Tracer.d(StringDecoder.decode("") + text);
            }
            parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
          } else {
            skip(parser);
          }
        }
      } else {
        skip(parser);
      }
    }
    parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
  }

  /**
   * Fills one ParsedBanner from its children: duration text, a tracking list, media files and
   * extras. Unknown children are skipped.
   */
  private void parseBanner(XmlPullParser parser, ParsedBanner banner)
      throws IOException, XmlPullParserException, ParseException {
    parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(""));
    while (parser.nextTag() == XmlPullParser.START_TAG) {
      String name = parser.getName();
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }

      if (name != null && name.equals(StringDecoder.decode(""))) {
        parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode
          (""));
        String time = readText(parser);
        try {
          // A malformed duration leaves the banner's duration as it was, which parse treats as
          // undeliverable when not positive.
          float duration = parseTime(time);
          banner.getBanner().setDuration(duration);
        } catch (NumberFormatException e) {
        }
        parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode
          (""));
      } else if (name != null && name.equals(StringDecoder.decode(
        ""))) {
        parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode
          (""));
        while (parser.nextTag() == XmlPullParser.START_TAG) {
          if (parser.getEventType() != XmlPullParser.START_TAG) {
            continue;
          }

          String childName = parser.getName();
          if (childName != null && childName.equals(StringDecoder.decode(""))) {
            String event = parser.getAttributeValue(null, StringDecoder.decode(""));
            String trackerName = parser.getAttributeValue(null, StringDecoder.decode(""));

            parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode
              (""));

            // For the matching event with a tracker name, that name is later parsed as a time by
            // createStat, so it acts as a time offset paired with the url.
            if (StringDecoder.decode("").equals(event)
                && !TextUtils.isEmpty(trackerName)) {
              banner.trackers.add(new Pair<String, String>(trackerName, readText(parser)));
            } else {
              banner.events.add(new Pair<String, String>(event, readText(parser)));
            }

            Tracer.d(StringDecoder.decode("") + event + StringDecoder.decode(""));

            parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
          } else {
            skip(parser);
          }
        }
        parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode
          (""));
      } else if (name != null && name.equals(StringDecoder.decode(""))) {
        // hasVideo turns true only when at least one media file is accepted; an empty result is
        // reported and leaves the banner's videos unchanged.
        ArrayList<VideoData> videos = new ArrayList<>();
        parseVideos(parser, videos);
        if (!videos.isEmpty()) {
          banner.getBanner().setVideos(videos);
          hasVideo = true;
        } else {
          ErrorReporter.reportError(StringDecoder.decode(""), context, StringDecoder.decode(""));
        }
      } else if (name != null && name.equals(StringDecoder.decode(""))) {
        parseBannerExtras(parser, banner);
      } else {
        skip(parser);
      }
    }
    parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
  }

  /**
   * Collects accepted media files into the caller's list; files of other types are read and
   * discarded.
   */
  private static void parseVideos(XmlPullParser parser, ArrayList<VideoData> videos)
      throws ParseException, IOException, XmlPullParserException {

    parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(""));
    while (parser.nextTag() == XmlPullParser.START_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }

      String name = parser.getName();
      if (name != null && name.equals(StringDecoder.decode(""))) {
        parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode
          (""));

        // Attributes are read before readText because getAttributeValue applies only while the
        // parser sits on this start tag.
        String type = parser.getAttributeValue(null, StringDecoder.decode
          (""));
        String bitrate = parser.getAttributeValue(null, StringDecoder.decode
          (""));
        String width = parser.getAttributeValue(null, StringDecoder.decode
          (""));
        String height = parser.getAttributeValue(null, StringDecoder.decode
          (""));
        // Three regex replacements are applied to the trimmed text, since replaceAll treats its
        // first argument as a pattern.
        String content = readText(parser)
            .replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
            .replaceAll(StringDecoder.decode(""), StringDecoder.decode(""))
            .replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        if (type != null && StringDecoder.decode("").equals(type)) {
          VideoData data = new VideoData(content);
          try {
            // A missing size or bitrate becomes 0, but a non-numeric one throws before videos.add,
            // so the file is left out.
            data.setWidth(width != null ? Integer.valueOf(width) : 0);
            data.setHeight(height != null ? Integer.valueOf(height) : 0);
            data.setBitrate(bitrate != null ? Integer.valueOf(bitrate) : 0);
            videos.add(data);
          } catch (NumberFormatException e) {
            // a media file with a malformed size or bitrate is left out
          }
        }
        parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
      } else {
        skip(parser);
      }
    }
    parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
  }

  /**
   * Sets the click url and adds one event pair under a set name, which parse's conversion loop
   * turns into a Stat like the other events.
   */
  private static void parseBannerExtras(XmlPullParser parser, ParsedBanner banner)
      throws IOException, XmlPullParserException {
    parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(""));
    while (parser.nextTag() == XmlPullParser.START_TAG) {
      if (parser.getEventType() != XmlPullParser.START_TAG) {
        continue;
      }

      String name = parser.getName();
      if (name != null && name.equals(StringDecoder.decode(""))) {
        parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(
          ""));
        banner.getBanner().setClickUrl(readText(parser));
        parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
      } else if (name != null && name.equals(StringDecoder.decode(""))) {
        parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(
          ""));
        // A repeated element adds another pair, but a repeated click url replaces the earlier one.
        banner.events.add(new Pair<String, String>(StringDecoder.decode(""), readText(parser)));
        parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
      } else {
        skip(parser);
      }
    }
    parser.require(XmlPullParser.END_TAG, null, StringDecoder.decode(""));
  }

  // Skips the current element together with all of its nested elements.
  private static void skip(XmlPullParser parser)
      throws XmlPullParserException, IOException {
    // Callers must be on a start tag; the IllegalStateException is wrapped into ParseException by
    // parse.
    if (parser.getEventType() != XmlPullParser.START_TAG) {
      throw new IllegalStateException();
    }
    // The depth starts at 1 for the current element and counts nested open tags, so the loop stops
    // after the matching END_TAG. That leaves the parser on it, as the other methods expect.
    int depth = 1;

    while (depth != 0) {
      switch (parser.next()) {
      case XmlPullParser.END_TAG:
        depth--;
        break;
      case XmlPullParser.START_TAG:
        depth++;
        break;
      default:
        break;
      }
    }
  }

  /**
   * Builds a progress stat for the url with its point from the time text. A malformed time is
   * reported, and the stat is still returned without a point.
   */
  private ProgressStat createStat(String time, String url) {
    ProgressStat stat;
    stat = new ProgressStat(StringDecoder.decode(""), url);
    try {
      stat.setPoint(parseTime(time));
    } catch (NumberFormatException e) {
      ErrorReporter.reportError(StringDecoder.decode("") + time, context, StringDecoder.decode(""));
    }
    return stat;
  }

  // Converts a textual time value into seconds.
  private static float parseTime(String time) throws NumberFormatException {
    long hours = 0;
    long minutes = 0;
    long seconds = 0;
    long millis = 0;

    // The optional fraction field ends the seconds field; its digits are taken as a whole count of
    // milliseconds.
    int lastIndex = time.length();
    if (time.contains(StringDecoder.decode(""))) {
      lastIndex = time.indexOf(StringDecoder.decode(""));
      millis = Long.parseLong(time.substring(time.indexOf(StringDecoder.decode("")) + 1));
    }

    seconds = Long
        .parseLong(time.substring(time.lastIndexOf(StringDecoder.decode("")) + 1, lastIndex));
    minutes = Long.parseLong(time.substring(time.indexOf(StringDecoder.decode("")) + 1, time
      .lastIndexOf(StringDecoder.decode("")
    )));
    hours = Long.parseLong(time.substring(0, time.indexOf(StringDecoder.decode(""))));

    // For example, 1 hour, 2 minutes, 3 seconds and 500 ms give (3600000 + 120000 + 3000 + 500) /
    // 1000 = 3723.5 seconds.
    return (hours * 60 * 60 * 1000 + minutes * 60 * 1000 + seconds * 1000 + millis) / 1000f;
  }

  /**
   * An inner, non-static class, which is why parse creates it through a parser instance; it
   * carries only a message.
   */
  public final class ParseException extends Exception {

    public ParseException(String detailMessage) {
      super(detailMessage);
    }
  }

  /**
   * Holds a banner's raw data until parse converts it: close-delay inputs, event and tracker
   * pairs, and the PromoBanner being filled.
   */
  static final class ParsedBanner {

    /**
     * A percentage of the duration used for the close delay, applied only when point is not
     * positive.
     */
    public int percent;
    /**
     * Absolute close delay in seconds from parseTime; it takes precedence over percent when
     * positive.
     */
    public float point;
    public List<Pair<String, String>> events;
    public List<Pair<String, String>> trackers;
    private final PromoBanner banner;

    public ParsedBanner() {
      events = new ArrayList<Pair<String, String>>();
      trackers = new ArrayList<Pair<String, String>>();
      // The cast requires the factory to return a PromoBanner for the video banner type.
      this.banner = (PromoBanner) BannerFactory.createBanner(StringDecoder.decode(""),
          StringDecoder.decode(""), ModelType.VIDEO_BANNER);
    }

    public final PromoBanner getBanner() {
      return banner;
    }
  }

  /**
   * Name attribute values that parseDecodedUrl accepts; it has one entry.
   */
  private static final String[] VALUE_NAMES = {
      StringDecoder.decode(""),
  };
}
