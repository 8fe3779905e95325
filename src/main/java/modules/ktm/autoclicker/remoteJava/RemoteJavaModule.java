/*
 * Exposes a remote Java connection to the Lordui scripting layer. Building the module creates and
 * opens a server handler and defines a REMOTE_POINTER object type for the Pointer values that
 * server returns. The constructor registers three data element kinds. It then calls initFunctions,
 * which adds static functions (window and client lookup) and object functions (subcomponent
 * search, remote method calls, field reads, client id) to the global lists of
 * LorduiStaticFunctionDefinition and LorduiObjectFunctionDefinition. Each function job evaluates
 * its argument tree elements against the script Memory, calls the shared server and wraps the
 * reply in an AtomValue. REMOTE_POINTER_TYPE must be assigned before initFunctions runs, because
 * every definition built there captures it.
 */
package modules.ktm.autoclicker.remoteJava;

import java.rmi.AlreadyBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.Memory;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.TypeRecognizer;
import ktm.lordui.grammatica.LorduiObjectFunctionDefinition;
import ktm.lordui.grammatica.LorduiObjectFunctionJob;
import ktm.lordui.grammatica.LorduiStaticFunctionDefinition;
import ktm.lordui.grammatica.LorduiStaticFunctionJob;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.lang.LangSupportEngine;
import ktm.lordui.module.AbstractModule;
import ktm.lordui.module.ModuleDataElementDefinition;

import modules.ktm.autoclicker.remoteJava.communication.data.Pointer;
import modules.ktm.autoclicker.remoteJava.communication.data.SearchObjectCondition;
import modules.ktm.autoclicker.remoteJava.dataElement.CallRemoteJavaMethodDataElement;
import modules.ktm.autoclicker.remoteJava.dataElement.GetRemoteFieldValueDataElement;
import modules.ktm.autoclicker.remoteJava.dataElement.SetRemoteFieldValueDataElement;
import modules.ktm.autoclicker.remoteJava.server.LorduiRMIServer_clientHandler;

public class RemoteJavaModule extends
		AbstractModule
		implements
		TypeRecognizer {

	/**
	 * Static and reassigned by every constructor call, so getType, both createObject methods and
	 * all function definitions refer to the instance created by the most recently built module.
	 */
	public static ObjectType REMOTE_POINTER_TYPE;

	/**
	 * The one connection used by every function job below through RemoteJavaModule.this; getServer
	 * also hands it out.
	 */
	private LorduiRMIServer_clientHandler server;

	/**
	 * Order matters: the server is opened first, then the pointer type is created, and only then
	 * are functions registered, because the definitions and jobs reference both. Remote and
	 * already-bound errors are printed and swallowed, so construction continues past them.
	 */
	public RemoteJavaModule() {
		try {
			this.server = new LorduiRMIServer_clientHandler();
			this.server.open();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (AlreadyBoundException e) {
			e.printStackTrace();
		}

		// Passes this module, which implements TypeRecognizer, as the final argument, next to the
		// language-support label for the type.
		REMOTE_POINTER_TYPE = new ObjectType(
				-1, "REMOTE_POINTER",
				LangSupportEngine.REMOTE_POINTER(),
				false, this);

		// Each data element class is wrapped in a ModuleDataElementDefinition and handed to the
		// inherited init.
		this.init(
				new ModuleDataElementDefinition(
						CallRemoteJavaMethodDataElement.class));
		this.init(
				new ModuleDataElementDefinition(
						GetRemoteFieldValueDataElement.class));
		this.init(
				new ModuleDataElementDefinition(
						SetRemoteFieldValueDataElement.class));
		initFunctions();
	}

	@Override
	public ObjectType getType(Object object) {
		if (object instanceof Pointer) {
			return REMOTE_POINTER_TYPE;
		}
		return null;
	}

	@Override
	public Object createObject(String objectTypeID) {
		if (objectTypeID.equals(REMOTE_POINTER_TYPE.getTypeName())) {
			return new Pointer();
		}
		return null;
	}

	@Override
	public Object createObject(ObjectType objectType) {
		if (objectType == REMOTE_POINTER_TYPE) {
			return new Pointer();
		}
		return null;
	}

	@Override
	public Object copyObject(Object original) {
		if (original instanceof Pointer) {
			return original;
		}
		return null;
	}

	/**
	 * Builds each script-visible function definition, attaches its job and appends it to the
	 * static registry; the final numeric constructor argument (30 for static, 18 for object
	 * functions) is passed as given.
	 */
	private void initFunctions() {
		// static functions
		this.function_getRemoteActiveWindow = new LorduiStaticFunctionDefinition(
				REMOTE_POINTER_TYPE,
				"getRemoteActiveWindow",
				new String[] {
						"ClientIDs"
				},
				new ObjectType[] {
						ObjectType.Array
				},
				30);
		this.function_getRemoteActiveWindow
				.setJobDefinition(new LorduiStaticFunctionJob() {

					@Override
					public AtomValue calculateFunction(
							ArrayList<AbstractTreeElement> arguments,
							Memory state) {
						// The single Array argument is evaluated first; a null array value is
						// forwarded to the server as a null id array.
						List<AbstractTreeElement> clientIDs = arguments.get(0)
								.calculate(
										state,
										state.getAutoclickerData())
								.getArrayValue();

						Pointer pointer;
						if (clientIDs != null) {
							// Each element must be an AtomValue holding an integer; e.g. ClientIDs
							// [3, 7] becomes ids {3, 7}, while a non-AtomValue element throws
							// ClassCastException.
							Integer[] ids = new Integer[clientIDs.size()];
							for (int i = 0; i < ids.length; i++) {
								ids[i] = ((AtomValue) clientIDs.get(i))
										.getIntegerValue();
							}
							pointer = RemoteJavaModule.this.server.getActiveWindowID(ids);
						} else {
							pointer = RemoteJavaModule.this.server.getActiveWindowID(null);
						}
						// Whatever Pointer the server returns, null included, is wrapped as a
						// REMOTE_POINTER value.
						return new AtomValue(
								pointer,
								REMOTE_POINTER_TYPE);
					}
				});
		// Registration is a separate step here; the later definitions are added inline in the same
		// expression that assigns the field.
		LorduiStaticFunctionDefinition.getFunctions().add(this.function_getRemoteActiveWindow);

		LorduiStaticFunctionDefinition.getFunctions()
				.add(
						this.function_getRemoteWindowByTitle = new LorduiStaticFunctionDefinition(
								REMOTE_POINTER_TYPE,
								"getRemoteWindowByTitle",
								new String[] {
										"ClientIDs",
										"TitleExpression"
								},
								new ObjectType[] {
										ObjectType.Array,
										ObjectType.String
								},
								30));
		this.function_getRemoteWindowByTitle
				.setJobDefinition(new LorduiStaticFunctionJob() {

					@Override
					public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state) {
						// A RemoteException from the title lookup is rethrown unchecked as
						// AutoclickerRuntimeException.
						try {
							List<AbstractTreeElement> clientIDs = arguments
									.get(0)
									.calculate(state, state.getAutoclickerData())
									.getArrayValue();
							// Client ids are evaluated before the title expression string, which
							// is passed to the server unchanged.
							String titleExpression = arguments.get(1)
									.calculate(state, state.getAutoclickerData())
									.getStringValue();

							Pointer pointer;
							if (clientIDs != null) {
								Integer[] ids = new Integer[clientIDs.size()];
								for (int i = 0; i < ids.length; i++) {
									ids[i] = ((AtomValue) clientIDs.get(i))
											.getIntegerValue();
								}
								pointer = RemoteJavaModule.this.server
										.getWindowByTitle(ids, titleExpression);
							} else {
								pointer = RemoteJavaModule.this.server
										.getWindowByTitle(null, titleExpression);
							}
							return new AtomValue(pointer, REMOTE_POINTER_TYPE);
						} catch (RemoteException e) {
							throw new AutoclickerRuntimeException(e);
						}
					}
				});

		LorduiStaticFunctionDefinition.getFunctions()
				.add(
						this.function_getClientIDs = new LorduiStaticFunctionDefinition(
								ObjectType.Array,
								"getClientIDs",
								null, null, 30));
		this.function_getClientIDs
				.setJobDefinition(new LorduiStaticFunctionJob() {

					@Override
					public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state) {
						List<AbstractTreeElement> clientList = new ArrayList<AbstractTreeElement>();
						// Each id from the server becomes an Integer AtomValue, so ids 1 and 4
						// give the array [1, 4].
						for (int clientID : RemoteJavaModule.this.server
								.getClients()) {
							clientList.add(new AtomValue(
									clientID, ObjectType.Integer));
						}
						return new AtomValue(clientList, ObjectType.Array);
					}
				});

		// object functions
		this.function_getRemoteObjectByFunction = new LorduiObjectFunctionDefinition(
				new ObjectType[] {
						REMOTE_POINTER_TYPE
				}, REMOTE_POINTER_TYPE,
				"getRemoteObjectByFunction",
				new String[] {
						"functionName",
						"expectedValue"
				},
				new ObjectType[] {
						ObjectType.String,
						ObjectType.Other
				},
				18);
		// The additional data is {returnAll, scriptName}. The value false asks the server for one
		// match, and the name is used in the null-target error message.
		this.function_getRemoteObjectByFunction
				.setJobDefinition(new GetObjectByFunction(
						new Object[] {
								false,
								"getRemoteObjectByFunction"
				}));
		LorduiObjectFunctionDefinition.getFunctions().add(this.function_getRemoteObjectByFunction);

		LorduiObjectFunctionDefinition.getFunctions()
				.add(
						this.function_getRemoteObjectsByFunction = new LorduiObjectFunctionDefinition(
								new ObjectType[] {
										REMOTE_POINTER_TYPE
								},
								ObjectType.Array,
								"getRemoteObjectsByFunction",
								new String[] {
										"functionName",
										"expectedValue"
								},
								new ObjectType[] {
										ObjectType.String,
										ObjectType.Other
								},
								18));
		// Same job class with true, so the server result is read as a list and returned as an
		// Array.
		this.function_getRemoteObjectsByFunction
				.setJobDefinition(new GetObjectByFunction(
						new Object[] {
								true,
								"getRemoteObjectsByFunction"
				}));

		LorduiObjectFunctionDefinition.getFunctions()
				.add(
						this.function_getRemoteObjectByFunctions = new LorduiObjectFunctionDefinition(
								new ObjectType[] {
										REMOTE_POINTER_TYPE
								}, REMOTE_POINTER_TYPE,
								"getRemoteObjectByFunctions",
								new String[] {
										"ObjectFilter"
								},
								new ObjectType[] {
										ObjectType.Array
								},
								18));
		// GetObjectByFunctions parses the ObjectFilter array into SearchObjectCondition objects;
		// false selects a single Pointer result.
		this.function_getRemoteObjectByFunctions
				.setJobDefinition(new GetObjectByFunctions(
						new Object[] {
								false,
								"getRemoteObjectByFunctions"
				}));

		LorduiObjectFunctionDefinition.getFunctions()
				.add(
						this.function_getRemoteObjectsByFunctions = new LorduiObjectFunctionDefinition(
								new ObjectType[] {
										REMOTE_POINTER_TYPE
								},
								ObjectType.Array,
								"getRemoteObjectsByFunctions",
								new String[] {
										"ObjectFilter"
								},
								new ObjectType[] {
										ObjectType.Array
								},
								18));
		// The value true returns all matches as an Array.
		this.function_getRemoteObjectsByFunctions
				.setJobDefinition(new GetObjectByFunctions(
						new Object[] {
								true,
								"getRemoteObjectsByFunctions"
				}));

		// Two-argument form: the target must be a REMOTE_POINTER, and RemoteCallHandler chooses
		// the Pointer-based server call from the argument count.
		LorduiObjectFunctionDefinition.getFunctions().add(this.function_remoteCall_2args = new LorduiObjectFunctionDefinition(
				new ObjectType[] {
						REMOTE_POINTER_TYPE
				},
				ObjectType.Other,
				"remoteCall",
				new String[] {
						"functionName",
						"arguments"
				},
				new ObjectType[] {
						ObjectType.String,
						ObjectType.Array
				},
				18));
		this.function_remoteCall_2args.setJobDefinition(new RemoteCallHandler());

		// The three- and four-argument forms accept any target and send an explicit client id with
		// the raw target value; the four-argument form also carries argument type names. All three
		// overloads share the script name remoteCall and differ only in parameter count.
		LorduiObjectFunctionDefinition.getFunctions().add(this.function_remoteCall_3args = new LorduiObjectFunctionDefinition(
				new ObjectType[] {
						ObjectType.Other
				},
				ObjectType.Other,
				"remoteCall",
				new String[] {
						"clientID",
						"functionName",
						"arguments"
				},
				new ObjectType[] {
						ObjectType.Integer,
						ObjectType.String,
						ObjectType.Array
				},
				18));
		this.function_remoteCall_3args.setJobDefinition(new RemoteCallHandler());

		LorduiObjectFunctionDefinition.getFunctions().add(this.function_remoteCall_4args = new LorduiObjectFunctionDefinition(
				new ObjectType[] {
						ObjectType.Other
				},
				ObjectType.Other,
				"remoteCall",
				new String[] {
						"clientID",
						"functionName",
						"arguments",
						"argumentTypes"
				},
				new ObjectType[] {
						ObjectType.Integer,
						ObjectType.String,
						ObjectType.Array,
						ObjectType.Array
				},
				18));
		this.function_remoteCall_4args.setJobDefinition(new RemoteCallHandler());

		LorduiObjectFunctionDefinition.getFunctions().add(
				this.function_getClientID = new LorduiObjectFunctionDefinition(
						new ObjectType[] {
								REMOTE_POINTER_TYPE
						},
						ObjectType.Integer,
						"getClientID",
						18));
		// Reads the client id stored in the target Pointer and returns it as an Integer.
		this.function_getClientID.setJobDefinition(new LorduiObjectFunctionJob() {
			
			@Override
			public AtomValue calculateFunction(
					ArrayList<AbstractTreeElement> arguments, Memory state,
					AtomValue object) {
				Pointer pointer = (Pointer) object.getValue();
				return new AtomValue(
						pointer.getClientID(),
						ObjectType.Integer);
			}
		});
		
		LorduiObjectFunctionDefinition.getFunctions().add(this.function_remoteGet = new LorduiObjectFunctionDefinition(
				new ObjectType[] {
						ObjectType.Other
				},
				ObjectType.Other,
				"remoteGet",
				new String[] {
						"clientID",
						"fieldName"
				},
				new ObjectType[] {
						ObjectType.Integer,
						ObjectType.String
				},
				18));
		// Evaluates the client id and field name, then asks the server for that field of the raw
		// target value. Any Throwable, evaluation errors included, is rethrown as
		// AutoclickerRuntimeException.
		this.function_remoteGet.setJobDefinition(new LorduiObjectFunctionJob() {
			
			@Override
			public AtomValue calculateFunction(
					ArrayList<AbstractTreeElement> arguments,
					Memory state, AtomValue object) {
				try {
					int clientID = arguments.get(0)
							.calculate(
									state,
									state.getAutoclickerData())
							.getIntegerValue();
					String fieldName = arguments.get(1)
							.calculate(
									state,
									state.getAutoclickerData())
							.getStringValue();
					Object result = RemoteJavaModule.this.server.getFieldValue(
							clientID,
							object.getValue(),
							fieldName);
					return new AtomValue(result);
				} catch (Throwable e) {
					throw new AutoclickerRuntimeException(e);
				}
			}
		});
	}

	/**
	 * Shared by all three remoteCall overloads. The number of arguments selects the branch, so the
	 * branches depend on each definition's parameter list. Every branch passes the same trailing
	 * constants 1, 5000 and false to callJavaMethod.
	 */
	private class RemoteCallHandler extends LorduiObjectFunctionJob {

		@Override
		public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments,
				Memory state, AtomValue object) {
			try {
				Object result;
				switch (arguments.size()) {
				case 2: {
					String functionName = arguments
							.get(0)
							.calculate(
									state,
									state.getAutoclickerData())
							.getStringValue();
					// The arguments array is turned into an Object[] through getArrayValues; no
					// argument type names are sent (null).
					Object[] args = arguments.get(1)
							.calculate(
									state,
									state.getAutoclickerData())
							.getArrayValues()
							.toArray(new Object[0]);
					// Only this branch casts the target to Pointer; the other branches send
					// object.getValue() together with an explicit clientID.
					result = RemoteJavaModule.this.server.callJavaMethod(
							(Pointer) object.getValue(),
							functionName,
							args,
							null /* argumentTypes */,
							1,
							5000,
							false);
					break;
				}
				case 3: {
					int clientID = arguments
							.get(0)
							.calculate(
									state,
									state.getAutoclickerData())
							.getIntegerValue();
					String functionName = arguments
							.get(1)
							.calculate(
									state,
									state.getAutoclickerData())
							.getStringValue();
					Object[] args = arguments.get(2)
							.calculate(
									state,
									state.getAutoclickerData())
							.getArrayValues()
							.toArray(new Object[0]);
					result = RemoteJavaModule.this.server.callJavaMethod(
							clientID,
							object.getValue(),
							functionName,
							args,
							null /* argumentTypes */,
							1,
							5000,
							false);
					break;
				}
				case 4: {
					int clientID = arguments
							.get(0)
							.calculate(
									state,
									state.getAutoclickerData())
							.getIntegerValue();
					String functionName = arguments
							.get(1)
							.calculate(
									state,
									state.getAutoclickerData())
							.getStringValue();
					Object[] args = arguments.get(2)
							.calculate(
									state,
									state.getAutoclickerData())
							.getArrayValues()
							.toArray(new Object[0]);
					// Argument type names come from the fourth array as a String[]; a non-String
					// element makes toArray throw ArrayStoreException, which the catch below
					// wraps.
					String[] argTypes = arguments.get(3)
							.calculate(
									state,
									state.getAutoclickerData())
							.getArrayValues()
							.toArray(
									new String[0]);
					result = RemoteJavaModule.this.server.callJavaMethod(
							clientID,
							object.getValue(),
							functionName,
							args,
							argTypes,
							1,
							5000,
							false);
					break;
				}
				// Any other argument count throws, and the catch turns that into
				// AutoclickerRuntimeException like every other failure.
				default:
					throw new RuntimeException();
				}
				return new AtomValue(result);
			} catch (Throwable e) {
				throw new AutoclickerRuntimeException(e);
			}
		}
		
	}
	
	/**
	 * Job for getRemoteObjectByFunction and getRemoteObjectsByFunction; its additional data is the
	 * Object[] {Boolean returnAll, String scriptName} set in initFunctions.
	 */
	private class GetObjectByFunction
			extends LorduiObjectFunctionJob {

		public GetObjectByFunction(Object[] allObjects) {
			super(allObjects);
		}

		@Override
		public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object) {
			Pointer pointer = (Pointer) object.getValue();
			String metaFunctionName = (String) ((Object[]) this.getAdditionalData())[1];
			// A null target fails before any argument is evaluated, with a message such as
			// "Function getRemoteObjectByFunction called on null".
			if (pointer == null) {
				throw new AutoclickerRuntimeException(new StringBuilder("Function ").append(metaFunctionName).append(" called on null").toString());
			}
			String functionName = arguments.get(0)
					.calculate(
							state,
							state.getAutoclickerData())
					.getStringValue();
			Object expectedValue = arguments.get(1)
					.calculate(
							state,
							state.getAutoclickerData())
					.getValue();
			// Read after the arguments are evaluated; it decides both what the server is asked for
			// and how its result is cast.
			boolean getAllValues = (boolean) ((Object[]) this.getAdditionalData())[0];
			try {
				Object result = RemoteJavaModule.this.server
						.getAllSubcomponents(
								pointer,
								functionName,
								expectedValue,
								getAllValues);
				// With returnAll the result must be a List, and each element is wrapped with the
				// one-argument AtomValue constructor inside an Array. Otherwise the single result
				// is typed as REMOTE_POINTER.
				if (getAllValues) {
					List<?> res = (List<?>) result;
					List<AbstractTreeElement> resArray = new ArrayList<AbstractTreeElement>();
					for (Object obj : res) {
						resArray.add(new AtomValue(obj));
					}
					return new AtomValue(resArray, ObjectType.Array);
				} else {
					return new AtomValue(result, REMOTE_POINTER_TYPE);
				}
			} catch (RemoteException e) {
				throw new AutoclickerRuntimeException(e);
			}
		}
	}

	/**
	 * Job for getRemoteObjectByFunctions and getRemoteObjectsByFunctions. It uses the same
	 * additional data layout as GetObjectByFunction, but its filter is a nested array turned into
	 * SearchObjectCondition objects.
	 */
	private class GetObjectByFunctions
			extends LorduiObjectFunctionJob {

		public GetObjectByFunctions(Object[] allObjects) {
			super(allObjects);
		}

		@Override
		public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state, AtomValue object) {
			Pointer pointer = (Pointer) object.getValue();
			String metaFunctionName = (String) ((Object[]) this.getAdditionalData())[1];
			if (pointer == null) {
				throw new AutoclickerRuntimeException(new StringBuilder("Function ").append(metaFunctionName).append(" called on null").toString());
			}
			AtomValue functionFilterPath = arguments.get(0).calculate(
					state,
					state.getAutoclickerData());
			// each conjunction: a list of calls, its last element is the expected value
			List<AbstractTreeElement> conditionsParsed = functionFilterPath.getArrayValue();
			List<SearchObjectCondition> conditionsToPass = new LinkedList<SearchObjectCondition>();
			for (int andNo=0; andNo<conditionsParsed.size(); andNo++) {
				List<AbstractTreeElement> conjunction = ((AtomValue) conditionsParsed.get(andNo)).getArrayValue();
				Object expectedObj = ((AtomValue) conjunction.get(conjunction.size()-1)).getValue();
				// The condition is added to the list before its calls are filled in; the addCall
				// calls below change that same object.
				SearchObjectCondition condition = new SearchObjectCondition(expectedObj);
				conditionsToPass.add(condition);
				// argNo advances by 1 or 2 depending on each element's shape, and the loop stops
				// before the expected value. Example: [["getName", "ok"], [["getAt", 0, 1],
				// "getText", "Save"]] gives two conditions: getName() expecting "ok", and getAt(0,
				// 1) then getText() expecting "Save".
				for (int argNo=0; argNo<conjunction.size()-1;) {
					// A String name followed by an Array uses that array as arguments and consumes
					// both elements; a String followed by anything else becomes a call with null
					// arguments.
					if (((AtomValue) conjunction.get(argNo)).getType() == ObjectType.String) {
						if (((AtomValue) conjunction.get(argNo+1)).getType() == ObjectType.Array) {
							condition.addCall(
									((AtomValue) conjunction.get(argNo)).getStringValue(), 
									((AtomValue) conjunction.get(argNo+1)).getArrayValues().toArray(new Object[0]));
							argNo+=2;
						} else {
							condition.addCall(
									((AtomValue) conjunction.get(argNo)).getStringValue(), 
									null);
							argNo+=1;
						}
					} else {
						// A non-String element must be an array whose first element is the method
						// name. If it is exactly [name, array], the inner array supplies the
						// arguments; otherwise each further element is one argument, and [name]
						// alone means null arguments.
						List<AbstractTreeElement> callOptions = ((AtomValue) conjunction.get(argNo)).getArrayValue();
						String functionName = ((AtomValue) callOptions.get(0)).getStringValue();
						Object[] args = null;
						if (callOptions.size()==2 && ((AtomValue) callOptions.get(1)).getType() == ObjectType.Array) {
							args = ((AtomValue) callOptions.get(1)).getArrayValues().toArray(new Object[0]);
						} else if (callOptions.size()>1) {
							args = new Object[callOptions.size()-1];
							for (int i=0; i<callOptions.size()-1; i++) {
								args[i] = ((AtomValue) callOptions.get(i+1)).getValue();
							}
						}
						condition.addCall(functionName, args);
						argNo+=1;
					}
				}
			}
			// As in GetObjectByFunction, index 0 of the additional data chooses between a list of
			// matches and one Pointer.
			boolean getAllValues = (boolean) ((Object[]) this.getAdditionalData())[0];
			try {
				Object result = RemoteJavaModule.this.server
						.getAllSubcomponents(
								pointer,
								conditionsToPass,
								getAllValues);
				if (getAllValues) {
					List<?> res = (List<?>) result;
					List<AbstractTreeElement> resArray = new ArrayList<AbstractTreeElement>();
					for (Object obj : res) {
						resArray.add(new AtomValue(obj));
					}
					return new AtomValue(resArray, ObjectType.Array);
				} else {
					return new AtomValue(result, REMOTE_POINTER_TYPE);
				}
			} catch (RemoteException e) {
				throw new AutoclickerRuntimeException(e);
			}
		}
	}

	/**
	 * initFunctions assigns every definition field below at the point where it registers that
	 * definition.
	 */
	protected LorduiStaticFunctionDefinition function_getRemoteActiveWindow;
	protected LorduiStaticFunctionDefinition function_getRemoteWindowByTitle;
	protected LorduiStaticFunctionDefinition function_getClientIDs;

	protected LorduiObjectFunctionDefinition function_getRemoteObjectByFunction;
	protected LorduiObjectFunctionDefinition function_getRemoteObjectsByFunction;

	protected LorduiObjectFunctionDefinition function_getRemoteObjectByFunctions;
	protected LorduiObjectFunctionDefinition function_getRemoteObjectsByFunctions;

	/**
	 * Three overloads of remoteCall, one per argument count handled by RemoteCallHandler.
	 */
	protected LorduiObjectFunctionDefinition function_remoteCall_2args;
	protected LorduiObjectFunctionDefinition function_remoteCall_3args;
	protected LorduiObjectFunctionDefinition function_remoteCall_4args;

	protected LorduiObjectFunctionDefinition function_getClientID;

	protected LorduiObjectFunctionDefinition function_remoteGet;

	@Override
	public String getModuleName() {
		return moduleName();
	}

	/**
	 * Static, so the name "remoteJava" is available without an instance; getModuleName delegates
	 * here.
	 */
	public static String moduleName() {
		return "remoteJava";
	}

	/**
	 * Returns the same server instance that the function jobs use.
	 */
	public LorduiRMIServer_clientHandler getServer() {
		return this.server;
	}
}
