/*
 * Connects a Lua script running in a Corona runtime to Amazon's in-app purchasing API. The Lua
 * functions init, loadItems, purchase and restore start requests on PurchasingManager and keep Lua
 * callbacks as registry references. Amazon's responses come back to the observer methods of this
 * class. Those methods hand each result back to Lua inside a CoronaRuntimeTask, building event
 * tables on the runtime's Lua stack. init registers this object as the observer and stores the
 * transaction callback, so purchase and restore results only reach Lua after init has run with a
 * function argument.
 */
package br.com.draderex.tpnlibrary;

import android.app.Activity;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TPNAmazonIAP extends BasePurchasingObserver {
    
    private static final String TAG = "TPNAmazonIAP";
    
    /**
     * Maps the request id returned by initiatePurchaseRequest to the SKU that was asked for, so a
     * purchase response without a receipt can still name its product.
     */
    private HashMap<String,String> skusRequests;
    
    /**
     * Lua registry reference to the loadItems callback; 0 means none is stored, which is why the
     * responses check for a value above 0.
     */
    private int loadItemsCallback;
    
    /**
     * Registry reference to the function passed to init; both purchase and restore events are
     * delivered to it.
     */
    private int transactionCallback;
    
    public TPNAmazonIAP(Activity activity) {
        super(activity); 
        
        skusRequests = new HashMap<String,String>();
    }
    
    @Override
    public void onItemDataResponse(final ItemDataResponse response) {
        
        final ItemDataResponse finalResponse = response;
        
        // Without a stored callback the item data is dropped.
        if (loadItemsCallback > 0){
            CoronaApplication.dispatchTask(new CoronaRuntimeTask() {	
        		@Override
        		public void executeUsing(CoronaRuntime runtime) {
        			Map<String, Item> itemList = finalResponse.getItemData();
        			Set<String> skus = itemList.keySet();
                    
                    LuaState luaState = runtime.getLuaState();
                    
                    // Stack layout before the call: the callback, then one product table per item
                    // returned, in the map's iteration order.
                    luaState.rawGet(LuaState.REGISTRYINDEX,loadItemsCallback);
                    
                    for (String sku : skus) {
                        Item item = itemList.get(sku);
                        
                        System.out.println(item.getSku());
                        
                        // product								
                        luaState.newTable();
                        luaState.pushString(item.getDescription());
                        luaState.setField(-2, "description");
                        
                        // price
                        luaState.pushString(item.getPrice());
                        luaState.setField(-2, "price");
                        
                        // localizedPrice
                        luaState.pushString(item.getPrice());
                        // localizedPrice carries the same string as price.
                        luaState.setField(-2, "localizedPrice");
                        
                        // productIdentifier
                        luaState.pushString(item.getSku());
                        luaState.setField(-2, "productIdentifier");
                        
                        // title
                        luaState.pushString(item.getTitle());
                        luaState.setField(-2, "title");
                    }
                    
                    // Each product is a separate argument, so two returned SKUs give
                    // callback(table1, table2) and none gives callback().
                    luaState.call(skus.size(), 0);		
        		}
            });
        }
    }

    /**
     * Reports one restored product as an event with status SUCCESSFUL and its SKU as prodId, using
     * the same callback as purchases.
     */
    private void callRestoreCallback(final String sku) {
        
        final String finalSku = sku;
        
        if (transactionCallback > 0){
            
            CoronaApplication.dispatchTask(new CoronaRuntimeTask() {	
        		@Override
        		public void executeUsing(CoronaRuntime runtime) {
        			
                    LuaState luaState = runtime.getLuaState();
                    
                    luaState.rawGet(LuaState.REGISTRYINDEX,transactionCallback);
                    
                    //lua state -> event table
                    luaState.newTable();
                    
                    // status 
                    luaState.pushString(PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL.toString());
                    luaState.setField(-2, "status");
                    
                    // product id
                    luaState.pushString(finalSku);
                    luaState.setField(-2, "prodId");
                    
                    luaState.call(1, 0);
        		}
            });
            
        }
    }

    /**
     * Builds the purchase event {status, requestId, userId, purchaseToken, prodId} from the
     * response and passes it to the transaction callback.
     */
    private void callPurchaseCallback(final PurchaseResponse response) {
        
        final PurchaseResponse finalResponse = response;

        if (transactionCallback > 0){
            
            CoronaApplication.dispatchTask(new CoronaRuntimeTask() {	
        		@Override
        		public void executeUsing(CoronaRuntime runtime) {
        			
                    LuaState luaState = runtime.getLuaState();
                    
                    luaState.rawGet(LuaState.REGISTRYINDEX,transactionCallback);
                    
                    //lua state -> event table
                    luaState.newTable();
                    
                    // status 
                    luaState.pushString(finalResponse.getPurchaseRequestStatus().toString());
                    luaState.setField(-2, "status");
                    
                    luaState.pushString(finalResponse.getRequestId());
                    luaState.setField(-2, "requestId");
                    
                    luaState.pushString(finalResponse.getUserId());
                    luaState.setField(-2, "userId");
                    
                    // A response without a receipt gets an empty purchaseToken instead of a
                    // missing field.
                    if (finalResponse.getReceipt() != null)
                        luaState.pushString(finalResponse.getReceipt().getPurchaseToken());
                    else
                        luaState.pushString("");
                    luaState.setField(-2, "purchaseToken");
                    
                    // A SUCCESSFUL response takes prodId from its receipt; any other status looks
                    // up the SKU that purchaseFunction recorded under the same request id and
                    // removes that entry once read. If nothing was recorded, prodId is left out of
                    // the table.
                    if (finalResponse.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL){
                        luaState.pushString(finalResponse.getReceipt().getSku());
                        luaState.setField(-2, "prodId");
                    }else if (skusRequests.containsKey(finalResponse.getRequestId())){
                        luaState.pushString(skusRequests.get(finalResponse.getRequestId()));
                        luaState.setField(-2, "prodId");
                        skusRequests.remove(finalResponse.getRequestId());
                    }
                    
                    luaState.call(1, 0);
        		}
            });     
        }
    }
    
    @Override
    public void onSdkAvailable(final boolean isSandboxMode) {
        Log.v(TAG, "onSdkAvailable recieved: Response -" + isSandboxMode);
        // Requests the user id again each time the SDK reports itself available.
        PurchasingManager.initiateGetUserIdRequest();
    }
    
    @Override
    public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
        Log.v(TAG, "onPurchaseResponse recieved");
        Log.v(TAG, "PurchaseRequestStatus:" + purchaseResponse.getPurchaseRequestStatus());
        
        callPurchaseCallback(purchaseResponse);
    }

  @Override
  public void onPurchaseUpdatesResponse(
      final PurchaseUpdatesResponse updateResponse) {

    Set<Receipt> restored = updateResponse.getReceipts();
    Set<String> revokedSkus = updateResponse.getRevokedSkus();

    // Each receipt whose SKU is not in the revoked set produces its own restore event. For
    // example, receipts for A and B with B revoked give a single event for A.
    for (Receipt receipt : restored) {
        if (!revokedSkus.contains(receipt.getSku()))
            callRestoreCallback(receipt.getSku());
    }

  }
    
    public class loadItemsFunction implements NamedJavaFunction {
        
        public loadItemsFunction() {
        }
            
        @Override
        public int invoke(LuaState L) {            
            
            // Argument 1 is a Lua array of SKU strings; it is turned into a set, so a repeated SKU
            // is requested once.
            String[] skus = (String[]) L.toJavaObject(1, String[].class);
                       
            Set<String> skusSet = new HashSet<String>(Arrays.asList(skus));
            
            // If argument 2 is not a function, the error is printed, any callback stored earlier
            // stays, and the item request is still sent.
            try {
                L.checkType(2, LuaType.FUNCTION);
                
                L.pushValue(2);
                loadItemsCallback = L.ref(LuaState.REGISTRYINDEX);
            } catch (Exception e) {
                e.printStackTrace();
            }
                  
            PurchasingManager.initiateItemDataRequest(skusSet);
            
            return 0;
        }
        
        @Override
        public String getName() {
            return "loadItems";
        }
        
    }
    
    public class restoreFunction implements NamedJavaFunction {
        
        public restoreFunction() {
        }
        
        @Override
        public int invoke(LuaState L) {
            
            // Offset.BEGINNING asks for all purchase updates from the start, not only those since
            // the last request.
            PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
            return 0;
        }

        @Override
        public String getName() {
            return "restore";
        }
    }

    public class purchaseFunction implements NamedJavaFunction {
        
        public purchaseFunction() {
        }
        
        @Override
        public int invoke(LuaState L) {
            String prodId = null;
            
            // A non-string argument leaves prodId null, and then no purchase is started.
            if (L.isString(1))
                prodId = L.checkString(1);
            
            Log.v(TAG,"Buying item");
            Log.v(TAG,String.valueOf(prodId));
            if (prodId != null){
                // The returned request id is recorded so a failed response can still be matched to
                // this SKU.
                String requestId = PurchasingManager.initiatePurchaseRequest(prodId);
                skusRequests.put(requestId,prodId);
            }
            
            return 0;
        }

        @Override
        public String getName() {
            return "purchase";
        }
    }
    
    public class initFunction implements NamedJavaFunction {
        
        public initFunction() {
        }
        
        @Override
        public int invoke(LuaState L) {
            
            // Must come before the other functions' requests if their responses are to reach this
            // object.
            PurchasingManager.registerObserver(TPNAmazonIAP.this);
            PurchasingManager.initiateGetUserIdRequest();
            
            // A non-function argument 1 is only printed; init still registers the observer, but
            // the transaction callback is left as it was.
            try {
                L.checkType(1, LuaType.FUNCTION);
                
                L.pushValue(1);
                transactionCallback = L.ref(LuaState.REGISTRYINDEX);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return 0;
        }

        @Override
        public String getName() {
            return "init";
        }
    }
    
}
