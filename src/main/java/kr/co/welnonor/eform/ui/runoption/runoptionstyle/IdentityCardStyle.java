/*
 * Holds the identity card layouts this form UI can use, keyed by card type and built from a JSON
 * document. The constructor parses a built-in default document, and
 * refreshDefaultIdentityCardStyle later replaces the whole set with a caller's document. Both
 * paths go through initializeIdentityCardStyle, which empties the map and then turns each entry of
 * the identityCardList array into an IdentityCardInformation. If any JSONException occurs, it logs
 * the error and reloads the default document. Callers then look up one card by its type, read the
 * set of types, or read the title.
 */
package kr.co.welnonor.eform.ui.runoption.runoptionstyle;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Set;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.dialog.camera.identitycard.IdentityCardInformation;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 신분증 스타일 정보를 관리하기 위해하는 클래스
 */
public class IdentityCardStyle {
	/**
	 * Written to only when a JSON document fails to parse.
	 */
	private static final Logger Log = Logger.getLogger(IdentityCardStyle.class);
	
	/**
	 * Used only to format the error message when parsing fails. The constructor stores it before
	 * the first parse so the catch branch can use it.
	 */
	private Context context = null;
	/**
	 * Overwritten only when a parsed document has a non-null title, so a document without one
	 * keeps the previous title.
	 */
	private String title;
	/**
	 * A LinkedHashMap keeps the cards in the order they appear in identityCardList, which is the
	 * order of the key set handed to callers. If two cards share a type, the later value replaces
	 * the earlier one but keeps the earlier position.
	 */
	private LinkedHashMap<String,IdentityCardInformation> identityCardInformationMap = null;
	
	public IdentityCardStyle(Context context){
		this.context = context;
		// The map has to exist before the first parse, because initializeIdentityCardStyle calls
		// clear() on it right away.
		identityCardInformationMap = new LinkedHashMap<String,IdentityCardInformation>();
		
		// Every instance starts from the default layouts, so after construction the map holds five
		// cards and the title is an empty string.
		initializeIdentityCardStyle(getDefaultStyleJsonString());
	}
	
	/**
	 * Builds the default document from string pieces. It uses single-quoted strings, which the
	 * lenient org.json parser accepts. Every value, including numbers and the visible flag, is a
	 * quoted string, so the conversion to numbers or booleans is left to IdentityCardInformation.
	 */
	private String getDefaultStyleJsonString(){
		String defaultStyle = "";
		   // The tabs and spaces that pad each piece fall between JSON tokens, so the parser skips
		   // them and they do not change the result.
		   defaultStyle += "{\t\t\t\t\t\t\t\t\t\t\t\t";
		   // An empty title here means that after the default is loaded, getTitle returns an empty
		   // string and never null.
		   defaultStyle += "   'title': '',\t\t\t\t\t\t\t\t\t\t\t\t";
		   // The five cards in this array become five map entries, in this order, under their type
		   // values.
		   defaultStyle += "	'identityCardList': [                     ";
		   defaultStyle += "	{                                           ";
		   // The type string becomes the map key that getIdentityCardInformation and
		   // getIdentityCardInformationTypeSet work with.
		   defaultStyle += "			'type': 'ResidentRegistrationCard', ";
		   defaultStyle += "			'name': '주민등록증', ";
		   defaultStyle += "			'visible': 'true', ";
		   // The four cards before the passport share this width and height pair. Only the
		   // passport uses a different pair.
		   defaultStyle += "			'size': {                           ";
		   defaultStyle += "				'width': '85.6',                ";
		   defaultStyle += "				'height': '53.98'               ";
		   defaultStyle += "			},                                  ";
		   // All five cards use the same ratio value, 0.8.
		   defaultStyle += "            'screenOccupancyRatio' : '0.8',       ";
		   // Each mosaic entry is a rectangle given by its location x and y and its size width and
		   // height. This card has two entries.
		   defaultStyle += "			'mosaic': [                         ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '9',               ";
		   defaultStyle += "						'y': '20'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '33',          ";
		   defaultStyle += "						'height': '5'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				},                              ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '39',              ";
		   defaultStyle += "						'y': '40'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '17',          ";
		   defaultStyle += "						'height': '5'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				}                               ";
		   defaultStyle += "				]                               ";
		   defaultStyle += "			                                    ";
		   defaultStyle += "	},                                           ";
		   defaultStyle += "	{                                           ";
		   // This card and OldDriverLicense have the same size and four mosaic rectangles. The
		   // only difference is the second rectangle's x, which is 31.5 here and 46.5 there.
		   defaultStyle += "			'type': 'NewDriverLicense', ";
		   defaultStyle += "			'name': '운전면허증(신형)', ";
		   defaultStyle += "			'visible': 'true', ";
		   defaultStyle += "			'size': {                           ";
		   defaultStyle += "				'width': '85.6',                ";
		   defaultStyle += "				'height': '53.98'               ";
		   defaultStyle += "			},                                  ";
		   defaultStyle += "            'screenOccupancyRatio' : '0.8',       ";
		   defaultStyle += "			'mosaic': [                         ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '54',               ";
		   defaultStyle += "						'y': '8'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '27',          ";
		   defaultStyle += "						'height': '6'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				},                              ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '31.5',              ";
		   defaultStyle += "						'y': '18'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '28',          ";
		   defaultStyle += "						'height': '4'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				},                               ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '71',              ";
		   defaultStyle += "						'y': '38.5'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '9',          ";
		   defaultStyle += "						'height': '3.5'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				},                               ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '32',              ";
		   defaultStyle += "						'y': '47'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '15',          ";
		   defaultStyle += "						'height': '4'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				}                               ";
		   defaultStyle += "				]                               ";
		   defaultStyle += "			                                    ";
		   defaultStyle += "	},                                           ";
		   defaultStyle += "	{                                           ";
		   // Apart from its type and name, this card differs from NewDriverLicense only in the
		   // second mosaic x value.
		   defaultStyle += "			'type': 'OldDriverLicense', ";
		   defaultStyle += "			'name': '운전면허증(구형)', ";
		   defaultStyle += "			'visible': 'true', ";
		   defaultStyle += "			'size': {                           ";
		   defaultStyle += "				'width': '85.6',                ";
		   defaultStyle += "				'height': '53.98'               ";
		   defaultStyle += "			},                                  ";
		   defaultStyle += "            'screenOccupancyRatio' : '0.8',       ";
		   defaultStyle += "			'mosaic': [                         ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '54',               ";
		   defaultStyle += "						'y': '8'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '27',          ";
		   defaultStyle += "						'height': '6'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				},                              ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '46.5',              ";
		   defaultStyle += "						'y': '18'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '28',          ";
		   defaultStyle += "						'height': '4'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				},                               ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '71',              ";
		   defaultStyle += "						'y': '38.5'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '9',          ";
		   defaultStyle += "						'height': '3.5'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				},                               ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '32',              ";
		   defaultStyle += "						'y': '47'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '15',          ";
		   defaultStyle += "						'height': '4'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				}                               ";
		   defaultStyle += "				]                               ";
		   defaultStyle += "			                                    ";
		   defaultStyle += "	},                                           ";
		   defaultStyle += "	{                                           ";
		   // This card has seven mosaic rectangles, the most of any default card. The first four
		   // share x 39.5 and step down in y through 12.5, 21, 27.5 and 34.5.
		   defaultStyle += "			'type': 'CertificateOfAlienRegistration', ";
		   defaultStyle += "			'name': '외국인등록증', ";
		   defaultStyle += "			'visible': 'true', ";
		   defaultStyle += "			'size': {                           ";
		   defaultStyle += "				'width': '85.6',                ";
		   defaultStyle += "				'height': '53.98'               ";
		   defaultStyle += "			},                                  ";
		   defaultStyle += "            'screenOccupancyRatio' : '0.8',       ";
		   defaultStyle += "			'mosaic': [                         ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '39.5',               ";
		   defaultStyle += "						'y': '12.5'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '24',          ";
		   defaultStyle += "						'height': '4'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				},                              ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '39.5',              ";
		   defaultStyle += "						'y': '21'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '30',          ";
		   defaultStyle += "						'height': '4'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				},                               ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '39.5',              ";
		   defaultStyle += "						'y': '27.5'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '30',          ";
		   defaultStyle += "						'height': '4'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				},                               ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '39.5',              ";
		   defaultStyle += "						'y': '34.5'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '30',          ";
		   defaultStyle += "						'height': '4'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				},                               ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '74.2',              ";
		   defaultStyle += "						'y': '12.5'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '4',          ";
		   defaultStyle += "						'height': '3'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				},                               ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '7.5',              ";
		   defaultStyle += "						'y': '41.5'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '20',          ";
		   defaultStyle += "						'height': '8'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				},                               ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '68',              ";
		   defaultStyle += "						'y': '41'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '11',          ";
		   defaultStyle += "						'height': '3'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				}                               ";
		   defaultStyle += "				]                               ";
		   defaultStyle += "			                                    ";
		   defaultStyle += "	},                                           ";
		   defaultStyle += "	{                                           ";
		   // The passport is the only default card with a size other than 85.6 by 53.98. Here it
		   // is 125 by 88.
		   defaultStyle += "			'type': 'Passport', ";
		   defaultStyle += "			'name': '여권', ";
		   defaultStyle += "			'visible': 'true', ";
		   defaultStyle += "			'size': {                           ";
		   defaultStyle += "				'width': '125',                ";
		   defaultStyle += "				'height': '88'               ";
		   defaultStyle += "			},                                  ";
		   defaultStyle += "            'screenOccupancyRatio' : '0.8',       ";
		   defaultStyle += "			'mosaic': [                         ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '86',               ";
		   defaultStyle += "						'y': '12.5'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '23',          ";
		   defaultStyle += "						'height': '5'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				},                              ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   defaultStyle += "						'x': '83',              ";
		   defaultStyle += "						'y': '37'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '18',          ";
		   defaultStyle += "						'height': '4.5'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				},                               ";
		   defaultStyle += "				{                               ";
		   defaultStyle += "					'location': {               ";
		   // This rectangle starts at x 5 and is 117 wide, so it reaches x 122, which is within
		   // the passport width of 125 given above.
		   defaultStyle += "						'x': '5',              ";
		   defaultStyle += "						'y': '73'               ";
		   defaultStyle += "					},                          ";
		   defaultStyle += "					'size': {                   ";
		   defaultStyle += "						'width': '117',          ";
		   defaultStyle += "						'height': '5'           ";
		   defaultStyle += "					}                           ";
		   defaultStyle += "				}                               ";
		   defaultStyle += "				]                               ";
		   defaultStyle += "			                                    ";
		   // This closes the last card, so no comma follows before the array ends.
		   defaultStyle += "	}                                           ";
		   defaultStyle += "	]                                           ";
		   defaultStyle += "}                                               ";
		
		// Callers rely on this string always parsing, because it is the fallback when another
		// document fails.
		return defaultStyle;
	}
	
	/**
	 * Replaces the whole card set with the cards in the given document. The map is cleared first,
	 * so cards from an earlier document never mix with the new ones. If a JSONException occurs,
	 * any cards already added are discarded, because the recursive call clears the map again. The
	 * fallback stops only because the default document parses without error. An edit that breaks
	 * the default string would make this method call itself without end.
	 */
	private void initializeIdentityCardStyle(String jsonIdentityCardStyle){
		identityCardInformationMap.clear();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonIdentityCardStyle);
			// isNull is true both for a missing key and for a JSON null, and in both cases the
			// previous title stays. If a later step fails, the fallback to the default then resets
			// the title to an empty string.
			if(!jsonObject.isNull("title"))
				title = jsonObject.getString("title");
			
			// If identityCardList is missing or is not an array, getJSONArray throws a
			// JSONException, and the default document is loaded instead.
			JSONArray identityCardList = jsonObject.getJSONArray("identityCardList");
			int identityCardListCount = identityCardList.length();
			
			// An empty array leaves the map empty without raising an error, so a caller's document
			// can end up with no cards at all.
			for(int i = 0; i < identityCardListCount; i++) {
				JSONObject identityCard = identityCardList.getJSONObject(i);
				IdentityCardInformation identityCardInformation = new IdentityCardInformation(identityCard);
				
				// Each card is stored under the value of its own getType(), so the keys come from
				// the type field of each card.
				identityCardInformationMap.put(identityCardInformation.getType(), identityCardInformation);
			}
		}catch (JSONException e) {
			// The message is built from a string resource format with two arguments: the document
			// that failed and the exception text. The exception is passed along as well, so its
			// stack trace is logged.
			Log.error(String.format(context.getString(R.string.clip_eform_error_code_0209), jsonIdentityCardStyle, e.getMessage()), e);
			// The fallback is the built-in default, not the document that was loaded before. A
			// failed refresh therefore drops any custom cards loaded earlier.
			initializeIdentityCardStyle(getDefaultStyleJsonString());
		}
	}
	
	/**
	 * Returns null for a type that is not in the map, including a type dropped by the most recent
	 * refresh, so callers must check for null.
	 */
	public IdentityCardInformation getIdentityCardInformation(String identityCardType){
        return identityCardInformationMap.get(identityCardType);
    }

    public Set<String> getIdentityCardInformationTypeSet(){
        // The key set is a live view of the map, by the java.util contract. It changes after a
        // later refresh, it iterates in JSON list order, and removing a key from it also removes
        // that card.
        return identityCardInformationMap.keySet();
    }

	/**
	 * 타이틀을 리턴
	 * @return 타이틀
	 */
	public String getTitle(){
		// Never null after construction, since the default document sets the title to an empty
		// string and later parses overwrite it only with a present, non-null value.
		return title;
	}
	
	/**
	 * Public entry point for loading a caller's document. Every card from earlier is dropped, and
	 * on a parse error the default cards are loaded instead of the old set being kept.
	 */
	public void refreshDefaultIdentityCardStyle(String jsonIdentityCardStyle){
		initializeIdentityCardStyle(jsonIdentityCardStyle);
	}
}
